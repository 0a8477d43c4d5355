/*
 * Shows the infrared remote brands for the device type picked in the host
 * AddRemoteControlActivity, as an indexed list with a "hot brands" header and a search overlay.
 * initData first fills hotNames, then loads brands either from the local IRLibDBManager on a
 * background thread or from GetBrandListTask, whose JSON reply is parsed. Set-top boxes then get a
 * second, location-based request that rebuilds the hot header. Both paths turn the brands into
 * SortModel items through filterHotBrandDatas, which also gathers hotBrands, and then bind
 * BrandsListAdapter and SearchAdapter. Picking a brand either opens a bind activity (old-mode
 * IPTV) or moves the host's view pager and passes the brand to the TestCodeFragment given to the
 * constructor.
 */
package com.sylarex.smartPartner.sylarexDevice.remoteControl.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.openSystemSdk.data.GlobalVars;
import com.sylarex.smartPartner.activity.BindDevice2ComUseActivity;
import com.sylarex.smartPartner.adapter.BrandsListAdapter;
import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.basePart.BaseFragment;
import com.sylarex.smartPartner.been.IRLibBrandData;
import com.sylarex.smartPartner.been.ModelTableData;
import com.sylarex.smartPartner.been.SortModel;
import com.sylarex.smartPartner.data.GlobalData;
import com.sylarex.smartPartner.data.LibRemoteType;
import com.sylarex.smartPartner.enumdata.AddDevType;
import com.sylarex.smartPartner.sylarexDevice.remoteControl.AddRemoteControlActivity;
import com.sylarex.smartPartner.sylarexDevice.remoteControl.task.GetBrandListTask;
import com.sylarex.smartPartner.sylarexDevice.remoteControl.task.GetStbHotBrandByLocationTask;
import com.sylarex.smartPartner.utils.TimeOutRunnable;
import com.sylarex.smartPartner.utils.VoiceControlUtil;
import com.sylarex.smartPartner.utils.android.SystemUtils;
import com.sylarex.smartPartner.utils.rc.IRLibDBManager;
import com.sylarex.smartPartner.view.CommonToolbar;
import com.sylarex.smartPartner.widget.SimpleHUD;
import com.sylarex.thinker.addDevice.remoteControl.RemoteControlBindActivity;
import com.gl.CarrierType;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.DeviceMainType;
import com.gl.GlDevStateInfo;
import com.gl.LanguageType;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.indexablerv.IndexableAdapter;
import me.yokeyword.indexablerv.IndexableLayout;
import me.yokeyword.indexablerv.SimpleHeaderAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be hosted by AddRemoteControlActivity, because initView casts mActivity to it and the
 * host's remoteType and mViewPager drive the whole flow.
 */
public class BrandsListFrg extends BaseFragment {

    /**
     * The host activity, used as the Context for views and strings and read for remoteType and
     * mViewPager.
     */
    private AddRemoteControlActivity context;
    private IndexableLayout indexableLayout;
    private SearchAdapter searchAdapter;
    private RecyclerView searchList;
    private FrameLayout searchView;
    private TextView noSearchResult;
    /**
     * Library type mapped from the host's remoteType. Its ordinal goes to the DB query and the
     * network tasks, it switches isHotBrand to substring matching for TV, and it picks the pager
     * page in itemChoose.
     */
    private LibRemoteType remoteType;
    private BrandsListAdapter adapter;
    /**
     * Receives the chosen brand in itemChoose; only the three-argument constructor sets it.
     */
    private TestCodeFragment testCodeFragment;
    private Handler handler;
    private TimeOutRunnable runnable;
    private IRLibDBManager manager;
    /**
     * Raw brand records. The old path replaces the list wholesale; the new path clears and refills
     * it, checking each entry with isAlreadyExists.
     */
    private List<IRLibBrandData> brands = new ArrayList<IRLibBrandData>();
    /**
     * The full SortModel list behind the indexed list. Every search filters from this list, so
     * each query starts from all brands rather than from the previous results.
     */
    private List<SortModel> sourceDateList;
    private SearchView mSearchView;
    private CommonToolbar toolbar;
    /**
     * Header entries built in filterHotBrandDatas. They are the same SortModel instances that sit
     * in sourceDateList.
     */
    private List<SortModel> hotBrands;
    private SimpleHeaderAdapter mHotBrandAdapter;
    private static final String TAG = "BrandsListFrg";
    /**
     * Filled by getOldDBHotBrandsName or getNewDBHotBrandsName before loading starts. It stays
     * null for types without a case, such as IPTV, so no hot header is built for them.
     */
    private String[] hotNames = null;

    public BrandsListFrg() {
    }

    /**
     * itemChoose hands brands to testCodeFragment, so this is the constructor the brand flow
     * needs; handler and runnable are only stored.
     */
    public BrandsListFrg(TestCodeFragment testCodeFragment, Handler handler, TimeOutRunnable runnable) {
        this.handler = handler;
        this.runnable = runnable;
        this.testCodeFragment = testCodeFragment;
    }

    @Override
    public View initView(LayoutInflater inflater) {
        // Cast once here; later code relies on this field, so initView must run before
        // initFindViewById and initData.
        context = (AddRemoteControlActivity) mActivity;
        View view = inflater.inflate(R.layout.brands_list_layout, null);
        return view;
    }

    @Override
    protected void initFindViewById(View view) {
        toolbar = (CommonToolbar) view.findViewById(R.id.brand_topbar);
        // The DB manager serves the old-mode brand query and the old-mode IPTV lookup in
        // itemChoose.
        manager = new IRLibDBManager(context);
        searchView = (FrameLayout) view.findViewById(R.id.fl_search_view);
        searchList = (RecyclerView) view.findViewById(R.id.recy);
        noSearchResult = (TextView) view.findViewById(R.id.tv_no_result);
        indexableLayout = (IndexableLayout) view.findViewById(R.id.indexableLayout);
        mSearchView = (SearchView) view.findViewById(R.id.searchview);
        indexableLayout.setLayoutManager(new LinearLayoutManager(context));
        indexableLayout.setCompareMode(0);
        searchList.setLayoutManager(new LinearLayoutManager(context));
        if (context.remoteType == AddDevType.AirCondition) {  // 空调不显示右侧按钮
            toolbar.setRightTextVisible(false);
        }
        adapter = new BrandsListAdapter(context);

        // The right toolbar button skips brand selection and starts a custom learning remote
        // through addStudyRemote.
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                addStudyRemote();
            }
        });
    }

    @Override
    public void initData() {
        // The hot names are set before loading because filterHotBrandDatas reads hotNames while it
        // converts the brands.
        if (GlobalData.CLOUD_IR_IS_2019) {
            getNewDBHotBrandsName();
            initDataForNewDB();
        } else {  // 传统模式
            getOldDBHotBrandsName();
            initDataForOldDB();
        }
    }

    // 传统数据库模式下的热门品牌名称
    private void getOldDBHotBrandsName() {
        // Only three types have a case; any other type leaves hotNames as it was, which is null on
        // first use.
        switch (context.remoteType) {
            case AirCondition:
                hotNames = new String[]{
                        context.getString(R.string.brand_gree),  // 格力
                        context.getString(R.string.brand_media), // 美的，
                        context.getString(R.string.brand_aux), //奥克斯
                        context.getString(R.string.brand_haier),  //海尔
                        context.getString(R.string.brand_hisense), //海信
                        context.getString(R.string.brand_tcl),  //TCL
                        context.getString(R.string.brand_mitsubishi), //三菱
                        context.getString(R.string.brand_panasonic)  //松下

                };
                break;
            case TV:
                hotNames = new String[]{
                        context.getString(R.string.brand_samsung),   // 三星，
                        context.getString(R.string.brand_hisense), //海信，
                        context.getString(R.string.brand_sony),  //索尼
                        context.getString(R.string.brand_skyworth),  //创维
                        context.getString(R.string.brand_tcl),  //TCL
                        context.getString(R.string.brand_changhong),  //长虹
                        context.getString(R.string.brand_kongka)
                };
                break;
            case STB:
                hotNames = new String[]{
                        context.getString(R.string.brand_hisense),   // 海信
                        context.getString(R.string.brand_fiberhome), //烽火
                        context.getString(R.string.brand_changhong),  //长虹
                        context.getString(R.string.brand_huawei), //华为
                        context.getString(R.string.brand_zte),  //中兴
                        context.getString(R.string.brand_skyworth),  //创维
                        context.getString(R.string.brand_bestv)  //百视通
                };
                break;
        }
    }

    // 新系统中品牌库中热门品牌显示
    private void getNewDBHotBrandsName() {
        // isHotBrand matches against brandName. Chinese systems therefore use Chinese names, and
        // other systems use English names, except for set-top boxes.
        if (SystemUtils.isChineseSystem()) {
            switch (context.remoteType) {
                case AirCondition:
                    hotNames = new String[]{
                            "格力",   // 格力，
                            "美的", //美的，
                            "奥克斯",  //奥克斯
                            "海尔",  //海尔
                            "海信",  //海信
                            "TCL",  //TCL
                            "三菱",  //三菱
                            "松下",  //松下
                            "日立", //日立
                            "大金", //大金
                            "三星"  //三星

                    };
                    break;
                case TV:
                    hotNames = new String[]{
                            "三星",   // 三星，
                            "海信", //海信，
                            "夏普",  //夏普
                            "索尼",  //索尼
                            "创维",  //创维
                            "TCL",  //TCL
                            "长虹", //长虹
                            "康佳",//康佳
                            "日立",  //日立
                            "松下"  //松下
                    };
                    break;
                case STB:
                    hotNames = new String[]{
                            "海信",   // 海信
                            "烽火", //烽火
                            "烽火通信",  //烽火通信
                            "长虹",  //长虹
                            "华为",  //华为
                            "中兴", //中兴
                            "创维",  //创维
                            "百视通"  //百视通
                    };
                    break;
            }
        } else { //非中文系统中的热门品牌，机顶盒依然使用中文名称
            switch (context.remoteType) {
                case AirCondition:
                    hotNames = new String[]{
                            "Samsung",   // 三星，
                            "Daikin",  //大金
                            "Gree",  //格力
                            "Midea",  //美的
                            "AUX",  //奥克斯
                            "Haier",  //海尔
                            "Hisense",  //海信
                            "TCL",  //TCL
                            "Mitsubishi", //三菱
                            "NAT PANASONIC",  //松下
                            "Hitachi"  //日立
                    };
                    break;
                case TV:
                    hotNames = new String[]{
                            "Samsung",   // 三星，
                            "Hisense", //海信，
                            "Sharp",  //夏普
                            "Sony",  //索尼
                            "Skyworth",  //创维
                            "TCL",  //TCL
                            "LG",
                            "Hitachi",  //日立
                            "Panasonic"  //松下
                    };
                    break;
                case STB:
                    hotNames = new String[]{
                            "海信",   // 海信
                            "烽火", //烽火
                            "烽火通信",  //烽火通信
                            "长虹",  //长虹
                            "华为",  //华为
                            "中兴", //中兴
                            "创维",  //创维
                            "百视通"  //百视通
                    };
                    break;
            }
        }
    }


    // 传统数据库模式
    private void initDataForOldDB() {
        // getAllBrand is a database query, so it runs off the UI thread, and all view work is
        // posted back through runOnUiThread.
        new Thread() {
            @Override
            public void run() {
                // remoteType is written on this worker thread and read later by the UI-thread code
                // and by itemChoose.
                switch (context.remoteType) {
                    case AirCondition:
                        remoteType = LibRemoteType.IRLIB_AIR_CONDITION;
                        break;
                    case TV:
                        remoteType = LibRemoteType.IRLIB_TV;
                        break;
                    case STB:
                        remoteType = LibRemoteType.IRLIB_STB;
                        break;
                    case IPTV:
                        remoteType = LibRemoteType.IRLIB_IPTV;
                        break;
                }
                brands = manager.getAllBrand(remoteType.ordinal());

                // Converting the brands here also builds hotBrands, which the posted block reads
                // when it adds the header.
                sourceDateList = filterHotBrandDatas(brands);
                BrandsListFrg.this.mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //设置适配器
                        indexableLayout.setAdapter(adapter);
                        // SearchAdapter gets its own ArrayList with the same items, not
                        // sourceDateList itself.
                        List<SortModel> debug = new ArrayList<>();
                        debug.addAll(sourceDateList);
                        searchAdapter = new SearchAdapter(context, debug);
                        adapter.setDatas(sourceDateList, null);
                        adapter.setOnItemContentClickListener(new IndexableAdapter.OnItemContentClickListener<SortModel>() {
                            @Override
                            public void onItemClick(View view, int originalPosition, int currentPosition, SortModel entity) {
                                itemChoose(entity);
                            }
                        });
                        indexableLayout.setOverlayStyle_Center();
                        if (hotBrands != null) { //热门品牌
                            // The header uses "↑" as its index label and is titled with the
                            // hot-brands string; it shows the hotBrands items above the
                            // alphabetical sections.
                            mHotBrandAdapter = new SimpleHeaderAdapter<SortModel>(adapter, "↑", getString(R.string.text_hot_brands), hotBrands);
                            indexableLayout.addHeaderAdapter(mHotBrandAdapter);
                        }
                        searchList.setAdapter(searchAdapter);
                    }
                });
            }
        }.start();
        // The search listener is attached on the calling thread right away, while the brand load
        // goes on in the background.
        initSearch();
    }


    // 新数据库模式
    private void initDataForNewDB() {
        switch (context.remoteType) {
            case AirCondition:
                remoteType = LibRemoteType.IRLIB_AIR_CONDITION;
                break;
            case TV:
                remoteType = LibRemoteType.IRLIB_TV;
                break;
            case STB:
                remoteType = LibRemoteType.IRLIB_STB;
                break;
            case IPTV:
                remoteType = LibRemoteType.IRLIB_IPTV;
                break;
        }
        // This loading HUD is dismissed in the getBrandList callback.
        SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_requesting), true);
        // The MAC comes from the device being added (GlobalVars.addDevThinker) in the current
        // home, and is stored in GlobalData.CLOUD_IR_2019_CTRL_MAC.
        GlDevStateInfo stateInfo = GlobalVars.soLib.deviceHandle.getGLDeviceStateInfo(GlobalVars.currentHome.mHomeId, GlobalVars.addDevThinker.mDeviceId);
        GlobalData.CLOUD_IR_2019_CTRL_MAC = stateInfo.mMac;
        getBrandList(stateInfo.mMac);
    }


    private void getBrandList(String ctrlMac) {
        // The English flag is true only when GlobalVars.languageType is ENGLISH. The STB follow-up
        // request must wait for parseJsonResult, because it matches server names against
        // sourceDateList, which that parse sets.
        GetBrandListTask task = new GetBrandListTask(remoteType.ordinal(), GlobalVars.languageType == LanguageType.ENGLISH, new GetBrandListTask.GetBrandListCallback() {
            @Override
            public void onCallback(String res) {
                SimpleHUD.dismiss();
                parseJsonResult(res);
                // 2019新模式下，比对热门品牌需要新模式下品牌库。
                if (remoteType == LibRemoteType.IRLIB_STB) {
                    getSTBHotBrandList();
                }
            }
        });
        task.execute();
    }

    // 获取机顶盒品牌中热门品牌
    private void getSTBHotBrandList( ) {
        SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_requesting), true);
        // The second request always asks for the STB type ordinal, whatever remoteType is, and
        // uses the same English flag rule.
        GetStbHotBrandByLocationTask task = new GetStbHotBrandByLocationTask(mActivity, LibRemoteType.IRLIB_STB.ordinal(), GlobalVars.languageType == LanguageType.ENGLISH, new GetStbHotBrandByLocationTask.GetBrandListCallback() {
            @Override
            public void onCallback(String res) {
                SimpleHUD.dismiss();
                parseStbHotBrandsJsonResult(res);
            }
        });
        task.execute();
    }


    /**
     * 解析品牌列表
     */
    private void parseJsonResult(String result) {
        // A null reply, a "Fail" reply or an empty array leaves the current list and views
        // unchanged.
        if (result == null || TextUtils.equals(result, "Fail")) {
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(result);
            if (jsonArray.length() > 0) {
                // Cleared so that a repeated reply does not pile up on earlier brands.
                brands.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    IRLibBrandData brandData = new IRLibBrandData();
                    JSONObject jSONObject = jsonArray.getJSONObject(i);
                    // Both names come from "bn". Whichever name filterHotBrandDatas picks for the
                    // language, and the hot-name check on brandName, therefore see the same text.
                    brandData.brandName = jSONObject.getString("bn");
                    brandData.brandEName = jSONObject.getString("bn");
                    brandData.brand_id = jSONObject.getString("id");
                    // Duplicates are dropped by name. For example, two entries with bn "X" and ids
                    // 5 and 9 keep only id 5.
                    boolean isAlreadyExists = isAlreadyExists(brandData, brands);
                    if (!isAlreadyExists) {
                        brands.add(brandData);
                    }
                }
                // These are the same binding steps as the old-mode posted block, done here because
                // the list exists only once the reply is parsed.
                sourceDateList = filterHotBrandDatas(brands);
                //设置适配器
                indexableLayout.setAdapter(adapter);
                List<SortModel> sortModels = new ArrayList<>();
                sortModels.addAll(sourceDateList);
                searchAdapter = new SearchAdapter(context, sortModels);
                adapter.setDatas(sourceDateList, null);
                adapter.setOnItemContentClickListener(new IndexableAdapter.OnItemContentClickListener<SortModel>() {
                    @Override
                    public void onItemClick(View view, int originalPosition, int currentPosition, SortModel entity) {
                        itemChoose(entity);
                    }
                });
                indexableLayout.setOverlayStyle_Center();
                if (hotBrands != null) { //热门品牌
                    mHotBrandAdapter = new SimpleHeaderAdapter<SortModel>(adapter, "↑", getString(R.string.text_hot_brands), hotBrands);
                    indexableLayout.addHeaderAdapter(mHotBrandAdapter);
                }
                searchList.setAdapter(searchAdapter);
                // Search is wired only after a non-empty list has been bound.
                initSearch();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    // 查询品牌是否已经存在, 防止品牌重复
    private boolean isAlreadyExists(IRLibBrandData brand, List<IRLibBrandData> list) {
        // Returns true if either the Chinese or the English name matches. The scan is linear, so
        // parsing n brands costs about n²/2 comparisons.
        for (IRLibBrandData brandData : list) {
            if (brandData.brandName.equals(brand.brandName) || brandData.brandEName.equals(brand.brandEName)) {
                return true;
            }
        }
        return false;
    }


    // 获取机顶盒热门品牌解析
    private void parseStbHotBrandsJsonResult(String result) {
        if (result == null || TextUtils.equals(result, "Fail")) {
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(result);
            if (jsonArray.length() > 0) {
                // The server's list replaces the hot brands that filterHotBrandDatas found from
                // hotNames.
                hotBrands.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    String brandName = jsonArray.getJSONObject(i).getString("bn");
                    for (SortModel sortModel: sourceDateList) {
                        String name = sortModel.getName();
                        // Names match as substrings in either direction: a server name "AB"
                        // matches a local "AB Box", and a server name "AB Box" matches a local
                        // "AB". The break stops at the first match, so each server name adds at
                        // most one brand.
                        if (name.contains(brandName) || brandName.contains(name)) {
                            Log.e(TAG, "parseStbHotBrandsJsonResult: " + name);
                            boolean isExists = false;
                            // Skips a local brand that is already in hotBrands, for example when
                            // two server names match the same local brand.
                            for (SortModel exitModel : hotBrands) {
                                if  (exitModel.getName().equals(name)) {
                                    isExists = true;
                                }
                            }
                            if (!isExists) {
                                hotBrands.add(sortModel);
                            }
                            break;
                        }
                    }
                }
                // The header is swapped only when at least one server name matched a local brand.
                if (hotBrands.size() > 0) {
                    indexableLayout.removeHeaderAdapter(mHotBrandAdapter);
                    SimpleHeaderAdapter hotBrandAdapter = new SimpleHeaderAdapter<SortModel>(adapter, "↑", getString(R.string.text_hot_brands), hotBrands);
                    indexableLayout.addHeaderAdapter(hotBrandAdapter);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 添加自定义学习遥控器
     */
    private void addStudyRemote() {
        String devName;
        int subType;
        // Custom remotes carry no database file id (0) and a fixed CARRIER_38 carrier.
        int fileId = 0;
        CarrierType carrier = CarrierType.CARRIER_38;
        // The default branch covers STB and any other type, so every type gets a name and a
        // subtype.
        switch (context.remoteType) {
            case AirCondition:
                subType = CustomType.AC.ordinal();
                devName = context.getString(R.string.text_ac);
                break;
            case TV:
                subType = CustomType.TV.ordinal();
                devName = context.getString(R.string.text_tv);
                break;
            case IPTV:
                subType = CustomType.IPTV.ordinal();
                devName = context.getString(R.string.text_iptv);
                break;
            default:
                subType = CustomType.STB.ordinal();
                devName = context.getString(R.string.text_stb);
                break;
        }
        startBindDeviceAty(DeviceMainType.CUSTOM, subType, fileId, carrier, devName);
    }

    /**
     * 跳转添加红外遥控器绑定界面（兼容新老模式）
     *
     * @param type    设备主类
     * @param subType 设备子类
     * @param fileId  数据库型号
     * @param carrier 载波频率
     */
    private void startBindDeviceAty(DeviceMainType type, int subType, int fileId, CarrierType carrier, String devName) {
        // 繁体中文系统下将设备名转换为繁体
        if (VoiceControlUtil.getSystemLanguageType() == LanguageType.TRADITIONAL_CHINESE) {
            devName = VoiceControlUtil.translateSimplied2Tradional(devName);
        }
        Intent intent = new Intent();
        // The target activity differs for hotel systems, but both get the same extras.
        if (GlobalVars.isHotelSystem) {
            intent.setClass(mActivity, BindDevice2ComUseActivity.class);
        } else {
            intent.setClass(mActivity, RemoteControlBindActivity.class);
        }
        // Enums travel as ordinals, so the receiving activity must decode them with the same enum
        // order.
        intent.putExtra("DEV_MAIN_TYPE", type.ordinal());
        intent.putExtra("SUB_TYPE", subType);
        intent.putExtra("FILE_ID", fileId);
        intent.putExtra("CARRIER_TYPE", carrier.ordinal());
        intent.putExtra("DEV_NAME", devName);
        startActivity(intent);
    }


    /**
     * Builds one SortModel per brand. SIMPLIFIED_CHINESE and TRADITIONAL_CHINESE show brandName
     * and every other language shows brandEName, but the hot check always uses brandName.
     */
    private List<SortModel> filterHotBrandDatas(List<IRLibBrandData> datas) {
        List<SortModel> filterDateList = new ArrayList<>();


        // A new hotBrands list is made only when hotNames is set. When it is null, isHotBrand
        // returns false, so the add below never runs.
        if (hotNames != null) {
            hotBrands = new ArrayList<>();
        }

        for (IRLibBrandData brandData : datas) {
            SortModel sortModel = new SortModel();
            String brandName = brandData.brandName;
            String brandEName = brandData.brandEName;
            String modeList = brandData.modeList;
            String brandId = brandData.brand_id;
            switch (GlobalVars.languageType) {
                case SIMPLIFIED_CHINESE:  // 简体中文名字
                    sortModel.setName(brandName);
                    break;
                case TRADITIONAL_CHINESE:
                    sortModel.setName(brandName);
                    break;
                default:  // 英文名字
                    sortModel.setName(brandEName);
                    break;
            }
            sortModel.setModeList(modeList);
            sortModel.setBrand_id(brandId);
            // A hot brand is added to the header and also stays in the main list, so it appears
            // twice on screen.
            if (isHotBrand(brandName)) {
                hotBrands.add(sortModel);
            }
            filterDateList.add(sortModel);
        }
        return filterDateList;
    }


    /**
     * 指定热门品牌显示
     */
    private boolean isHotBrand(String name) {
        if (hotNames == null) {
            return false;
        }
        for (String brand : hotNames) {
            // TV names match by substring and other types by exact equality. A TV brand "Samsung
            // LED" counts as hot for the entry "Samsung", while an air-conditioner brand with the
            // same name would not.
            if(remoteType == LibRemoteType.IRLIB_TV) {
                if (name.contains(brand)) {
                    Log.e(TAG, "Tv  isHotBrand: name = " + name + " ; brand = " + brand);
                    return true;
                }
            } else {
                if (name.equals(brand)) {
                    Log.e(TAG, "isHotBrand: name = " + name + " ; brand = " + brand);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 搜索过滤
     */
    private void initSearch() {
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to SearchView.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Non-blank text shows the overlay and filters on the lowercased text; blank or
                // whitespace-only text hides the overlay and leaves the last results in the
                // adapter.
                if (newText.trim().length() > 0) {
                    if (searchView.getVisibility() == View.GONE) {
                        searchView.setVisibility(View.VISIBLE);
                    }
                    searchAdapter.getFilter().filter(newText.toLowerCase());
                } else {
                    if (searchView.getVisibility() == View.VISIBLE) {
                        searchView.setVisibility(View.GONE);
                    }
                }
                return false;
            }
        });
    }

    // 选择品牌后进入测试码界面或绑定界面
    private void itemChoose(SortModel entity) {
        // Old-mode IPTV binds at once using the first model in the comma-separated modeList. For
        // example, "M1,M2" looks up M1 and passes its m_keyfile as the file id.
        if (!GlobalData.CLOUD_IR_IS_2019 && (remoteType == LibRemoteType.IRLIB_IPTV)) { //老模式下IPTV数据库显示
            String[] modes = entity.getModeList().split(",");
            ModelTableData tabData = manager.getFormatId(modes[0], LibRemoteType.IRLIB_IPTV.ordinal());
            startBindDeviceAty(DeviceMainType.DATABASE, DatabaseType.IPTV.ordinal(), tabData.m_keyfile, CarrierType.CARRIER_38, entity.getName());
        } else {
            // Air conditioners go to page 3 of the host pager and all other types to page 1,
            // before the test fragment gets the brand and the type ordinal.
            if (remoteType == LibRemoteType.IRLIB_AIR_CONDITION) {
                context.mViewPager.setCurrentItem(3);
            } else {
                context.mViewPager.setCurrentItem(1);
            }
            testCodeFragment.chooseType(entity, remoteType.ordinal());
        }
    }

    /**
     * Adapter for the search overlay. Its list is rewritten on each filter pass, and rows route
     * clicks to itemChoose like the indexed list does.
     */
    private class SearchAdapter extends CommonAdapter<SortModel> implements Filterable {

        public SearchAdapter(Context context, List<SortModel> datas) {
            super(context, R.layout.item, datas);
        }

        @Override
        public android.widget.Filter getFilter() {
            // A new Filter is made on each call. Android's Filter runs performFiltering on a
            // worker thread and publishResults on the UI thread.
            return new android.widget.Filter() {

                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    ArrayList<SortModel> FilteredList = new ArrayList<>();
                    // A brand matches if its pinyin starts with the query, its lowercased name
                    // contains it, or the traditional form of that name contains it. The query has
                    // already been lowercased by the caller, so "ab" matches a name "AB Box".
                    for (SortModel sortModel : sourceDateList) {
                        Log.e(TAG, " pingYin:" + sortModel.getPinyin());
                        if (sortModel.getPinyin().startsWith(charSequence.toString()) ||
                                sortModel.getName().toLowerCase().contains(charSequence) ||
                                VoiceControlUtil.translateSimplied2Tradional(sortModel.getName().toLowerCase()).contains(charSequence)) {
                            FilteredList.add(sortModel);
                        }
                    }
                    FilterResults filterResults = new FilterResults();
                    filterResults.count = FilteredList.size();
                    filterResults.values = FilteredList;
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    ArrayList<SortModel> resultData = (ArrayList) filterResults.values;
                    // The adapter's rows are replaced with the matches, not appended.
                    mDatas.clear();
                    mDatas.addAll(resultData);
                    // The no-result text is made INVISIBLE rather than GONE when results exist, so
                    // it keeps its layout space.
                    if (filterResults.count == 0) {
                        noSearchResult.setVisibility(View.VISIBLE);
                    } else {
                        noSearchResult.setVisibility(View.INVISIBLE);
                    }
                    notifyDataSetChanged();
                }
            };
        }

        @Override
        public void convert(ViewHolder holder, final SortModel sortModel, int position) {
            // On traditional-Chinese systems, names are shown converted from simplified
            // characters; matching still uses the stored name.
            if (VoiceControlUtil.getSystemLanguageType() == LanguageType.TRADITIONAL_CHINESE) {
                holder.setText(R.id.title, VoiceControlUtil.translateSimplied2Tradional(sortModel.getName()));
            } else {
                holder.setText(R.id.title, sortModel.getName());
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemChoose(sortModel);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {

    }
}
