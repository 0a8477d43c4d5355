/*
 * Formats door lock history records into rows with a time and an action text. Each action starts
 * with the name of GlobalVars.editHost, so that shared field must point at the lock's host before
 * the list binds. The record's mType becomes a localized description only when that host is a
 * SLAVE whose slave type is DOORLOCK_V2. For any other host, or a record type not listed, the
 * action reads only the host name followed by a dash.
 */
package com.sylarex.smartPartner.adapter;

import android.content.Context;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.gl.DoorLockRecord;
import com.gl.SlaveType;
import com.yiyun.tz.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 功能：门锁历史记录适配器
 */
public class DoorLockHistoryListAdapter extends CommonAdapter<DoorLockRecord> {

    public DoorLockHistoryListAdapter(Context context, List<DoorLockRecord> mDatas) {
        super(context, R.layout.histroy_record_listview_item, mDatas);
    }

    @Override
    public void convert(ViewHolder holder, DoorLockRecord item, int position) {
        // A new formatter is created on every bind. It uses the device's default time zone, so the
        // same record shows a different clock time in a different zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // mTime holds seconds. Casting to long before multiplying by 1000 keeps the millisecond
        // value in long arithmetic. In int arithmetic, any value above 2,147,483 seconds would
        // overflow.
        Date date = new Date((long) item.mTime * 1000);
        holder.setText(R.id.time, simpleDateFormat.format(date));
        StringBuilder stringBuilder = new StringBuilder();
        // Example: for a host named "Front door" and an APP record from account user01, the action
        // reads "Front door-", then the app-lock text, a tab, and "user01".
        stringBuilder.append(GlobalVars.editHost.mName);
        stringBuilder.append("-");
        switch (GlobalVars.editHost.mMainType) {
            case SLAVE:
                // The slave type comes from the host's subtype through the shared roomHandle, not
                // from the record itself.
                SlaveType devtype = GlobalVars.soLib.roomHandle.getSlaveType(GlobalVars.editHost.mSubType);

                switch (devtype) {
                    case DOORLOCK_V2:
                        // Only APP and FINGERPRINT add a second field after a tab: the account for
                        // APP and the user id for FINGERPRINT. Every other listed type, including
                        // the alarm codes, adds one fixed localized message.
                        switch (item.mType) {
                            case APP:
                                stringBuilder.append(mContext.getResources().getString(R.string.text_locked_up_by_app));
                                stringBuilder.append("\t");
                                stringBuilder.append(item.mAccount);
                                break;
                            case FINGERPRINT:
                                stringBuilder.append(mContext.getResources().getString(R.string.text_locked_up_by_fingerprint));
                                stringBuilder.append("\t");
                                stringBuilder.append(item.mUserId);
                                break;
                            case SERVER:
                                stringBuilder.append(mContext.getResources().getString(R.string.text_locked_up_by_server));
                                break;
                            case PASSWORD:
                                stringBuilder.append(mContext.getResources().getString(R.string.text_locked_up_by_pass));
                                break;
                            case CARD:
                                stringBuilder.append(mContext.getResources().getString(R.string.text_locked_up_by_card));
                                break;
                            case MIX:
                                stringBuilder.append(mContext.getResources().getString(R.string.text_mix_open_door));
                                break;
                            case TEMP:
                                stringBuilder.append(mContext.getResources().getString(R.string.text_temp_open_door));
                                break;
                            case ALARM01:
                                stringBuilder.append(mContext.getResources().getString(R.string.text_be_pried_open_door));
                                break;
                            case ALARM02:
                                stringBuilder.append(mContext.getResources().getString(R.string.text_password_error_six));
                                break;
                            case ALARM04:
                                stringBuilder.append(mContext.getResources().getString(R.string.text_door_low));
                                break;
                            case ALARM08:
                                stringBuilder.append(mContext.getResources().getString(R.string.text_locked_up_by_key));
                                break;
                            case ALARM10:
                                stringBuilder.append(mContext.getResources().getString(R.string.text_be_held_open_door));
                                break;

                            default:
                                break;
                        }
                        break;

                    default:
                        break;
                }
                break;

            default:
                break;
        }
        holder.setText(R.id.action, stringBuilder.toString());
    }

}
