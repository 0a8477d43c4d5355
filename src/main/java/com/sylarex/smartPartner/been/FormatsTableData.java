/*
 * Serializable row with two string columns; the fixed serialVersionUID keeps stored instances
 * readable across builds.
 */
package com.sylarex.smartPartner.been;

import java.io.Serializable;

public class FormatsTableData implements Serializable {
    private static final long serialVersionUID = -5936651509849096141L;
    public String format_string;
    public String crv3;
}
