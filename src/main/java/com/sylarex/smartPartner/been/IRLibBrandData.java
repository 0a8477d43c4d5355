/*
 * Plain holder with four string fields filled from server data; nothing here converts or checks
 * them.
 */
package com.sylarex.smartPartner.been;

/**
 * Gl红外的品牌表信息VO类(上传到服务器与开源上传服务器衔接时的连接桥)
 */
public class IRLibBrandData {

    public String brand_id; // 从服务器数据得到品牌ID
    public String brandName;  // 从服务器数据得到品牌的中文名(玩联库)
    public String brandEName; // 从服务器数据得到品牌的英文名(玩联库)
    public String modeList;  //从服务器数据得到品牌的开源的列表(玩联库)

}
