/*
 * Serializable row of three int columns; the fixed serialVersionUID keeps stored instances
 * readable.
 */
package com.sylarex.smartPartner.been;

import java.io.Serializable;

public class ModelTableData implements Serializable {
    private static final long serialVersionUID = -7021436133885413808L;
    public int m_format_id;
    public int m_keyfile;
    public int m_key_sequence;
}
