/*
 * Holds a template id, model text, file and sequence numbers, and rules text.
 */
package com.sylarex.smartPartner.been;

public class RCTemplate {

    public int id;
    public String model;
    public int file;
    public int squency;
    public String rules;

}
