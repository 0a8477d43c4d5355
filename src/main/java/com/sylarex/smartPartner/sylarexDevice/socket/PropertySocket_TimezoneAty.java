/*
 * Lists the device time zones with the current clock in each, and sets the edited device's time
 * zone when a row is tapped. Time maps each TopGetSocketTimeZoneTypeEnum constant to a signed GMT
 * offset string. initView uses that string to format the current time per constant, and the
 * TimeZone adapter shows the time beside the name at the same position of the socket_timezone
 * array and the offset. A tap turns the offset into the device's zone number and sends a set
 * action, and the confirming onDevTimezoneAction broadcast closes the screen with result code 84.
 */
package com.sylarex.smartPartner.sylarexDevice.socket;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.basePart.BaseActivity;
import com.sylarex.smartPartner.data.TopGetSocketTimeZoneTypeEnum;
import com.sylarex.smartPartner.interfaceimp.OnItemClickListenerImp;
import com.sylarex.smartPartner.interfaceimp.RecyclerItemClickListener;
import com.sylarex.smartPartner.utils.ToastUtils;
import com.gl.TimezoneAction;
import com.gl.TimezoneActionInfo;
import com.yiyun.tz.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PropertySocket_TimezoneAty extends BaseActivity {

    /**
     * Set in onCreate; onMyReceive acts on the confirmation only once this is true.
     */
    private boolean isTimezoneAty = false;
    /**
     * Current time text for each enum constant in enum order, so position i of the list matches
     * constant i.
     */
    private List<String> mTime = new ArrayList<String>();
    /**
     * Display names from the socket_timezone array; the adapter reads them by the same position as
     * the enum constants.
     */
    private String [] timezoneName;
	/* 时区     对应时间
	 * IDLE       12:00		东马绍尔群岛
		NZST       12:00		新西兰标准时间
		NZT        12:00		新西兰
		AESST      11:00		澳大利亚东部标准夏令时
		EAST       10:00		东澳大利亚
		GST        10:00		关岛标准时间
		LIGT       10:00		澳大利亚丽琪标准时间
		JST         9:00		日本标准时间
		AWSST       9:00		澳大利亚西部标准时间
		KST         9:00		韩国标准时间
		CCT         8:00		中国海岸时间
		WST         8:00		西澳大利亚时间
		ALMST       7:00		阿拉木图夏时制
		CXT         7:00		圣诞岛时间
		ALMT        6:00		阿拉木图时间
		TFT         5:00		法属南部领土时间
		IOT         5:00		印度洋时间
		MVT         5:00		马尔代夫时间
		MUT         4:00		毛里求斯时间
		RET         4:00		留尼旺时间
		SCT         4:00		塞舌尔时间
		BT          3:00		巴格达时间
		EETDST      3:00		东欧夏令时
		CETDST      2:00		中欧夏令时间
		EET         2:00		东欧时间
		FWT         2:00		法国冬令时
		IST         2:00		以色列标准时间
		MEST        2:00		中欧夏令时间
		METDST      2:00		中欧夏令时
		SST         2:00		瑞典标准时间  
		MET         1:00		中欧时间
		MEWT        1:00		中欧冬令时间
		NOR         1:00		挪威
		BST         1:00		英国冬令时
		DNT         1:00		丹麦时间
		FST         1:00		法国夏令时
		SWT         1:00		瑞典冬令时间
		MEZ         1:00		中欧时间
		WETDST      1:00		西欧夏令时
		GMT         0:00		格林威治时间
		WAT        -1:00		西非时间
		FNST       -1:00		费尔南多诺罗尼亚夏时制
		WET         0:00		西欧时间
		UST         0:00		UT半时制
		FNT        -2:00		费尔南多诺罗尼亚时间
		BRST       -2:00		巴西利亚夏令时
		BRT        -3:00		巴西利亚时间
		ADT        -3:00		大西洋标准夏令时间
		AST        -4:00		北大西洋标准时间
		EDT        -4:00		美国东部夏令时
		ACT        -5:00		大西洋热带时间 
		ACST       -4:00		加拿大大西洋标准夏令时
		EST        -5:00		美国中央时间
		CDT        -5:00		美国中央白昼时间
		CST        -6:00		美国中部时间
		MDT        -6:00		美国山地时间
		MST        -7:00		美国山地标准时间
		PDT        -7:00		美国太平洋白昼时间  
		PST        -8:00		美国太平洋标准时间
		YDT        -8:00		美国阿拉斯加夏时制
		YST        -9:00		美国阿拉斯加标准时间
		AHST      -10:00		美国夏威夷-阿拉斯加标准时间
		CAT       -10:00		中阿拉斯加时间
		NT        -11:00		(美国)萨摩亚时间
    */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.choose_time);
        isTimezoneAty = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("onDevTimezoneAction");
        // The confirmation of a set action comes back as this broadcast.
        setBroadcastRegister(intentFilter);
        initView();
    }


    @Override
    public void initView() {
        RecyclerView mListView = (RecyclerView) findViewById(R.id.listView);
        timezoneName = getResources().getStringArray(R.array.socket_timezone);
        for (int i = 0; i < TopGetSocketTimeZoneTypeEnum.values().length; i++) {
            // ordinal() of values()[i] is i itself, so Time receives the same index back.
            String timezone = Time(TopGetSocketTimeZoneTypeEnum.values()[i].ordinal());
            Date currentTime = new Date();
            // Pattern kk gives hours 1 to 24, so midnight shows as 24; the zone ID joins GMT with
            // the offset, such as GMT+8:00.
            SimpleDateFormat formatter = new SimpleDateFormat("kk:mm:ss ");
            formatter.setTimeZone(java.util.TimeZone.getTimeZone("GMT" + timezone));
            String dateString = formatter.format(currentTime);
            mTime.add(dateString);
        }
        // The adapter gets the time list built above once; the times are not refreshed while the
        // screen stays open.
        TimeZone mAdapter = new TimeZone(context, mTime);
        mListView.setLayoutManager(new LinearLayoutManager(context));
        mListView.setAdapter(mAdapter);
        // A tap on a row sends the set action for that row's zone.
        mListView.addOnItemTouchListener(new RecyclerItemClickListener(context,
            mListView, new OnItemClickListenerImp() {

            @Override
            public void onItemClick(View view, int position) {
                String time_zone = null;
                time_zone = Time(TopGetSocketTimeZoneTypeEnum.values()[position].ordinal());
                String time_zone_first = time_zone.substring(0, 1);
                int time_zone_second = 0;
                // A five-character offset such as +8:00 has one hour digit, and a longer one such
                // as -10:00 has two. Only the hours are sent; the minutes are dropped.
                if (time_zone.length() == 5) {
                    time_zone_second = Integer.valueOf(time_zone.substring(1, 2));
                } else {
                    time_zone_second = Integer.valueOf(time_zone.substring(1, 3));
                }
                // 设备时区编号以11为GMT基准
                if (time_zone_first.equals("+")) {
                    // For example, +8:00 gives 19, -5:00 gives 6 and +0:00 gives 11.
                    time_zone_second = 11 + time_zone_second;
                }else{
                    time_zone_second = 11 - time_zone_second;
                }
                short time_zone_real = (short) time_zone_second;
                // The set action carries the zone number and 0 as its last field; the device
                // handle sends it, and the outcome comes back as a broadcast.
                TimezoneActionInfo info = new TimezoneActionInfo(GlobalVars.currentHome.mHomeId,
                    GlobalVars.editHost.mDeviceId,
                    TimezoneAction.TIMEZONE_ACTION_SET, time_zone_real, (short) 0);
                GlobalVars.soLib.deviceHandle.devTimezoneAction(info);
            }
        }));
    }


    @Override
    public void onMyReceive(Intent mIntent) {
        String msg = mIntent.getAction();
        // Any onDevTimezoneAction broadcast is taken as success: the screen shows a toast, returns
        // result code 84 to its caller and closes.
        if (msg.equals("onDevTimezoneAction") && isTimezoneAty) {
            ToastUtils.show(context, R.string.text_setting_success);
            setResult(84);
            finish();
        }

    }

    /**
     * Maps the constant at index num to its GMT offset, written as a sign, the hours, a colon and
     * two minute digits. Constants without a case get 0:00, with no sign.
     */
    String Time(int num) {
        String time = null;
        switch (TopGetSocketTimeZoneTypeEnum.values()[num]) {
            case BT:
            case EETDST:
                time = "+3:00";
                break;
            case CETDST:
            case EET:
            case FWT:
            case IST:
            case MEST:
            case METDST:
            case SST:
                time = "+2:00";
                break;
            case BST:
            case CET:
            case DNT:
            case FST:
            case MET:
            case MEWT:
            case MEZ:
            case NOR:
            case SWT:
            case WETDST:
                time = "+1:00";
                break;
            case GMT:
            case UST:
            case WET:
                time = "+0:00";
                break;
            case WAT:
            case FNST:
                time = "-1:00";
                break;
            case FNT:
            case BRST:
                time = "-2:00";
                break;
            case ADT:
            case BRT:
                time = "-3:00";
                break;
            case AST:
            case ACST:
            case EDT:
                time = "-4:00";
                break;
            case ACT:
            case CDT:
            case EST:
                time = "-5:00";
                break;
            case CST:
            case MDT:
                time = "-6:00";
                break;
            case MST:
            case PDT:
                time = "-7:00";
                break;
            case PST:
            case YDT:
                time = "-8:00";
                break;
            case HDT:
            case YST:
                time = "-9:00";
                break;
            case AHST:
            case CAT:
                time = "-10:00";
                break;
            case NT:
                time = "-11:00";
                break;
            case AESST:
                time = "+11:00";
                break;
            case EAST:
            case GST:
            case LIGT:
                time = "+10:00";
                break;
            case IDLE:
            case NZST:
            case NZT:
                time = "+12:00";
                break;
            case JST:
            case KST:
            case AWSST:
                time = "+9:00";
                break;
            case AWST:
            case CCT:
            case WST:
                time = "+8:00";
                break;
            case ALMST:
            case CXT:
                time = "+7:00";
                break;
            case ALMT:
                time = "+6:00";
                break;
            case IOT:
            case MVT:
            case TFT:
                time = "+5:00";
                break;
            case MUT:
            case RET:
            case SCT:
                time = "+4:00";
                break;
            default:
                time = "0:00";
                break;
        }
        return time;
    }

    /**
     * Binds each row to the time from the list, the name at the same position of timezoneName, and
     * the GMT offset of the enum constant at that position. The list, the array and the enum must
     * therefore share their order.
     */
    class TimeZone extends CommonAdapter<String> {

        TimeZone(Context context, final List<String> list) {
            super(context, R.layout.choose_time_item, list);
        }

        @Override
        public void convert(ViewHolder holder, String s, int position) {
            holder.setText(R.id.Time, s);
            holder.setText(R.id.name, timezoneName[position]);
            holder.setText(R.id.gmt, "GMT" + Time(TopGetSocketTimeZoneTypeEnum.values()[position].ordinal()));
        }
    }
}
