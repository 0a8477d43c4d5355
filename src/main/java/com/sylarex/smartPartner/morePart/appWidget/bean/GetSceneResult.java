/*
 * Gson model of the cloud scene reply; the scene entries arrive in macros, beside the envelope
 * fields.
 */
package com.sylarex.smartPartner.morePart.appWidget.bean;

import java.util.List;

public class GetSceneResult {

    public String method;
    public String ack;
    public String seq;
    public String home_id;
    public String center_id;
    public List<CloundSceneInfo> macros;
}
