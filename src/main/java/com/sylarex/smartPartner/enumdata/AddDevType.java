/*
 * Enumerates sixty-three device kinds in three blank-line-separated groups: ThinkerMini through
 * CardModule, OtherSecurity through AIR_PURIFIER, then ONE_KEY through Custom.
 */
package com.sylarex.smartPartner.enumdata;

public enum AddDevType {
    ThinkerMini,
    Thinker,
    ThinkerPro,
    Thinker485,
    ThinkerMini86,
    SmartPI,
    WiFiSocket,
    USWiFiSocket,
    EUWiFiSocket,
    RelayWiFiSocket,
    WallWiFiSocket,
    LocationBase,
    PM25,
    GasGuard,
    /**
     * AcManage and ColorBulb share one line but are still two constants with consecutive ordinals.
     */
    AcManage, ColorBulb,
    WiFiCurtain,
    WiFiSwitch,
    LocationPart,
    LightStrip,
    MtAirSwitch,
    HotelMusicPanel,
    DimmerSystem,
    Extension,
    FeedbackSwitch,
    FbSocket,
    MacroPanel_1,
    MacroPanel_4,
    Wall_MacroPanel,
    IOModel,
    SmartControl,
    FbCurtain,
    ACPanel,
    SoundAlarm,
    DoorSensor,
    MotionSensor,
    DoorLock,
    DoorLockV2,
    RegulateSwitch,
    SmokeSensor,
    WaterLeakSensor,
    ShakeSensor,
    ThiSensor,
    Manipulator,
    FeedbackSceneSwitch,
    ConnectModule,
    CardModule,

    /**
     * The blank lines only group the source; ordinals keep counting across them, so OtherSecurity
     * comes directly after CardModule.
     */
    OtherSecurity,
    AirCondition,
    TV,
    STB,
    IPTV,
    Curtain,
    Fan,
    SoundBox,
    Light,
    AC_FAN,
    PROJECTOR,
    AIR_PURIFIER,

    ONE_KEY, GratiaSwitch,
    OptiLinkSwitch,
    Custom
}
