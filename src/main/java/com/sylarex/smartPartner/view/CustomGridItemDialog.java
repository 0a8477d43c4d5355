/*
 * Builds a centered dialog that shows items supplied by the caller in a grid and routes taps
 * through a shared item-touch listener. The Builder holds state and needs a fixed order of calls.
 * The constructor stores the activity, initLayout inflates the caller's layout and sets up the
 * grid, setTitleText reads views from that layout, and create wraps the layout in a card and
 * attaches the adapter and listener. create does not show the dialog, so the caller must call show
 * on the result.
 */
package com.sylarex.smartPartner.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.decoration.DividerItemDecoration;
import com.sylarex.smartPartner.interfaceimp.RecyclerItemClickListener;
import com.sylarex.smartPartner.listener.OnItemClickListener;
import com.yiyun.tz.R;

public class CustomGridItemDialog extends Dialog {

    public CustomGridItemDialog(Context context) {
        super(context);
    }

    public CustomGridItemDialog(Context context, int theme) {
        super(context, theme);
    }

    protected CustomGridItemDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {
        private RecyclerView recyclerView;
        private OnItemClickListener onItemClick;
        CustomGridItemDialog dialog;
        private Activity context;
        private View contentView;
        private CommonAdapter adapter;
        private TextView titleTv;

        public Builder(Activity context) {
            this.context = context;
        }

        /**
         * The given layout must contain views with the ids item_list and item_name, and
         * setTitleText also needs title and line. columeCount becomes the span count of the grid,
         * so 3 lays the items out three per row.
         */
        public Builder initLayout(int layout, int columeCount) {
            contentView = LayoutInflater.from(context).inflate(layout, null);
            recyclerView = (RecyclerView) contentView.findViewById(R.id.item_list);
            GridLayoutManager manager = new GridLayoutManager(context, columeCount);
            recyclerView.setLayoutManager(manager);
            titleTv = (TextView) contentView.findViewById(R.id.item_name);
            return this;
        }

        /**
         * This setter and setListAdapter only store their values and can be called before or after
         * initLayout, because create reads both later.
         */
        public Builder setClickListener(OnItemClickListener itemCanClick) {
            this.onItemClick = itemCanClick;
            return this;
        }

        public Builder setListAdapter(CommonAdapter adapter) {
            this.adapter = adapter;
            return this;
        }

        /**
         * Call initLayout first, because contentView and titleTv stay null until it runs. The
         * title and its separator keep the visibility the layout declares unless this method
         * switches them on.
         */
        public Builder setTitleText(String titleText) {
            contentView.findViewById(R.id.title).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.line).setVisibility(View.VISIBLE);
            titleTv.setText(titleText);
            return this;
        }

        public CustomGridItemDialog create(boolean enableDecoration, boolean onlyDragEdit) {

            // Each create adds the same contentView to a new card, so one builder should call
            // create only once. A second call would add a view that already has a parent, and
            // ViewGroup rejects that.
            CardView cardView = (CardView) LayoutInflater.from(context).inflate(R.layout.list_dialog_layout, null);
            cardView.addView(contentView);

            dialog = new CustomGridItemDialog(context, R.style.CustomDialogNewT);
            recyclerView.setAdapter(adapter);
            if (enableDecoration) {
                // Adds a divider between items only when the caller asks for it, drawn in the
                // theme line color.
                recyclerView.addItemDecoration(new DividerItemDecoration(context, 1.0f, 0, context.getResources().getColor(R.color.theme_line_bg)));
            }
            // The touch listener receives the dialog itself and onlyDragEdit, so it is created
            // after the dialog exists. A null onItemClick is passed through unchanged.
            recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, onItemClick, dialog, onlyDragEdit));

            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            // 75% of the display width, truncated to int: a 1080-pixel display gives 810.
            int width = (int) (context.getWindowManager().getDefaultDisplay().getWidth() * 0.75);

            cardView.setMinimumWidth(width);
            contentView.setLayoutParams(new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT));
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.setContentView(cardView);
            return dialog;
        }
    }
}
