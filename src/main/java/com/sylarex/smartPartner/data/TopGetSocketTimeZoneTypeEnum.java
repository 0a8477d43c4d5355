/*
 * The ordinal is the row index in R.array.socket_timezone, so IDLE at 0 matches the first row and
 * NT at 66 the last. Reordering these constants shifts every row.
 */
package com.sylarex.smartPartner.data;

/**
 * Time zones offered for a socket, in the order of the zone table in PropertySocket_TimezoneAty;
 * CET, AWST and HDT, which only its switch names, sit beside zones of the same offset. The rows
 * of R.array.socket_timezone follow this order (67 zones).
 */
public enum TopGetSocketTimeZoneTypeEnum {
    IDLE, NZST, NZT, AESST, EAST, GST, LIGT, JST, AWSST, KST, AWST, CCT, WST, ALMST, CXT, ALMT,
    TFT, IOT, MVT, MUT, RET, SCT, BT, EETDST, CETDST, EET, FWT, IST, MEST, METDST, SST, MET, CET,
    MEWT, NOR, BST, DNT, FST, SWT, MEZ, WETDST, GMT, WAT, FNST, WET, UST, FNT, BRST, BRT, ADT,
    AST, EDT, ACT, ACST, EST, CDT, CST, MDT, MST, PDT, PST, YDT, HDT, YST, AHST, CAT, NT
}
