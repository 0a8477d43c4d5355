package com.sylarex.smartPartner.enumdata;

/**
 * Camera sources to scan for, plus invite activation.
 */
public enum ScanType {
    TUTK, // 涂鸦、瑞可达摄像机家居SDK接口
    EZ_CAMERA, // 萤石摄像机接口
    LECHRNG,  // 乐橙摄像机对接
    INVITE // 预览分享激活
}
