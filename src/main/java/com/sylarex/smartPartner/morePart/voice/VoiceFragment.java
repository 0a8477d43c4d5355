/*
 * Shows a voice-control panel made of a ripple button that toggles recording, a list of example
 * commands and a second list backed by datas. bindDatas fills the tips list and animates it in.
 * Tapping the voice button or the ripple clears the tips and shows the datas list in place of the
 * tips list. The close button stops any recording, hides the fragment and empties both lists. The
 * view fields are only assigned in onViewCreated, so bindDatas and onClick need the view to exist
 * first, and each list change is followed by notifyDataSetChanged on its adapter.
 */
package com.sylarex.smartPartner.morePart.voice;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.smartPartner.adapter.VoiceFragmentAdapter;
import com.sylarex.smartPartner.adapter.VoiceTipsFragmentAdapter;
import com.sylarex.smartPartner.enumdata.Rate;
import com.sylarex.smartPartner.listener.RecordingListener;
import com.sylarex.smartPartner.utils.renderer.Renderer;
import com.sylarex.smartPartner.utils.renderer.TimerCircleRippleRenderer;
import com.sylarex.smartPartner.view.VoiceRippleView;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class VoiceFragment extends Fragment implements View.OnClickListener , RecordingListener {
    private static final String TAG = "VoiceFragment";
    private RecyclerView recyclerview, tipview;
    private ImageView closeBtn, voiceBtn;
    private VoiceRippleView voiceRipple;

    private VoiceFragmentAdapter adapter;
    private VoiceTipsFragmentAdapter tipAdapter;
    /**
     * Passed to VoiceFragmentAdapter. In this class it is only ever cleared, never filled.
     */
    private List<String> datas = new ArrayList<>();
    private List<String> tips = new ArrayList<>();
    /**
     * Declared as Renderer, so the cast below is needed to reach setStrokeWidth.
     */
    private Renderer currentRenderer;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_voice_layout, container, false);
    }

    /**
     * 紧接着调用
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Log.e(TAG, "onViewCreated: ");
        super.onViewCreated(view, savedInstanceState);
        closeBtn = view.findViewById(R.id.close_btn);
        recyclerview = view.findViewById(R.id.recyclerView);
        tipview = view.findViewById(R.id.tip_recyclerview);
        voiceRipple = view.findViewById(R.id.voice_ripple_view);
        voiceBtn = view.findViewById(R.id.voice_btn);
        // Runs before the listeners are set, so adapters and renderer are in place before any
        // click can arrive.
        initRecyclerView();
        initVoiceRipple();
        closeBtn.setOnClickListener(this);
        voiceBtn.setOnClickListener(this);
    }

    private void initVoiceRipple() {
        voiceRipple.setRippleSampleRate(Rate.LOW);
        voiceRipple.setRippleDecayRate(Rate.HIGH);
        voiceRipple.setBackgroundRippleRatio(1.4);
        voiceRipple.setRecordingListener(this);
        voiceRipple.setRecordDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.key_light_on),
                ContextCompat.getDrawable(getContext(), R.drawable.key_light_off));
        voiceRipple.setIconSize(10);

        // The four paints are built fresh from colorPrimary and white by the helper methods below.
        currentRenderer = new TimerCircleRippleRenderer(getDefaultRipplePaint(),
                getDefaultRippleBackgroundPaint(), getButtonPaint(), getArcPaint(), 2000, 0);
        if (currentRenderer instanceof TimerCircleRippleRenderer) {
            ((TimerCircleRippleRenderer) currentRenderer).setStrokeWidth(10);
        }

        voiceRipple.setRenderer(currentRenderer);
        // The ripple view reports clicks to this fragment, and onClick handles them in its
        // voice_ripple_view case.
        voiceRipple.setOnClickListener(this);
    }

    private void initRecyclerView() {
        // This animation is applied only to tipview. runLayoutAnimation loads a fresh one each
        // time bindDatas runs.
        LayoutAnimationController lac = AnimationUtils.loadLayoutAnimation(
                getContext(), R.anim.layout_animation_from_bottom);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        //设置recyclerView的适配器
        adapter = new VoiceFragmentAdapter(getActivity(), datas);
        recyclerview.setAdapter(adapter);

        tipview.setLayoutManager(new LinearLayoutManager(getActivity()));
        tipview.setLayoutAnimation(lac);
        tipAdapter = new VoiceTipsFragmentAdapter(getActivity(), tips);
        tipview.setAdapter(tipAdapter);
        // The tips list starts visible and the datas list keeps whatever visibility the layout
        // gives it, until a click or bindDatas swaps them.
        tipview.setVisibility(View.VISIBLE);
    }

    private Paint getArcPaint() {
        Paint paint = new Paint();
        paint.setColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        // In Android's Paint, a stroke width of 0 means a one-pixel hairline.
        paint.setStrokeWidth(0);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        paint.setStyle(Paint.Style.STROKE);
        return paint;
    }

    private Paint getDefaultRipplePaint() {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        paint.setAntiAlias(true);
        return paint;
    }

    private Paint getDefaultRippleBackgroundPaint() {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        // Keeps the red, green and blue of colorPrimary and replaces its alpha with 0x40, which is
        // 64 of 255, about 25% opaque. Example: 0xFF3F51B5 becomes 0x403F51B5.
        paint.setColor(0x40000000 | (ContextCompat.getColor(getActivity(), R.color.colorPrimary) & 0x00ffffff));
        paint.setAntiAlias(true);
        return paint;
    }

    private Paint getButtonPaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        return paint;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_btn:
                if (voiceRipple.isRecording()) {
                    voiceRipple.stopRecording();
                }
                // hide keeps the fragment and its fields alive, so a later bindDatas can refill
                // the same lists. The lists are cleared after the transaction is committed.
                getFragmentManager().beginTransaction().hide(this).commit();
                datas.clear();
                tips.clear();
                adapter.notifyDataSetChanged();
                tipAdapter.notifyDataSetChanged();
                break;
            case R.id.voice_btn:
                // This button only swaps the lists and does not start recording; recording is
                // toggled only from the ripple view.
                tips.clear();
                tipAdapter.notifyDataSetChanged();
                tipview.setVisibility(View.GONE);
                recyclerview.setVisibility(View.VISIBLE);
                break;
            case R.id.voice_ripple_view:
                Toast.makeText(getActivity(), "0.0", Toast.LENGTH_SHORT).show();
                tips.clear();
                tipAdapter.notifyDataSetChanged();
                tipview.setVisibility(View.GONE);
                recyclerview.setVisibility(View.VISIBLE);
                // Toggles recording. The start and stop toasts come back through the
                // RecordingListener callbacks at the end of this class.
                if (voiceRipple.isRecording()) {
                    voiceRipple.stopRecording();
                } else {
                    voiceRipple.startRecording();
                }

                break;
        }
    }

    public void bindDatas() {
        Log.e(TAG, "bindDatas: ");
        // Clearing before addAll keeps the tips from piling up when bindDatas runs several times.
        // Each call leaves exactly the seven entries from getTips.
        datas.clear();
        tips.clear();
        tips.addAll(getTips());
        tipview.setVisibility(View.VISIBLE);
        recyclerview.setVisibility(View.GONE);
        runLayoutAnimation(tipview);
    }

    private void runLayoutAnimation(RecyclerView r) {
        Log.e(TAG, "runLayoutAnimation: ");
        Context context = r.getContext();
        LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_from_bottom);
        r.setLayoutAnimation(controller);
        // For tipview this adapter is tipAdapter, so the notify reports the tips just added before
        // the animation is scheduled.
        r.getAdapter().notifyDataSetChanged();
        r.scheduleLayoutAnimation();
    }

    /**
     * Builds a new list on each call: a lead-in line followed by six quoted example commands.
     */
    private List<String> getTips() {
        List<String> tipList = new ArrayList<>();
        tipList.add("你可以这样说：");
        tipList.add("\"客厅机顶盒音量调大一点\"");
        tipList.add("\"关闭客厅机顶盒\"");
        tipList.add("\"空调进入除湿模式\"");
        tipList.add("\"电视机静音\"");
        tipList.add("\"打开客厅灯\"");
        tipList.add("\"安防模式切换为在家布防\"");
        return tipList;
    }

    @Override
    public void onRecordingStopped() {
        // Called by VoiceRippleView after it was registered with setRecordingListener(this) in
        // initVoiceRipple.
        Toast.makeText(getActivity(), "停止了", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRecordingStarted() {
        Toast.makeText(getActivity(), "开始了", Toast.LENGTH_SHORT).show();
    }
}
