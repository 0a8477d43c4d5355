/*
 * The implementer builds the popup and returns it to the caller.
 */
package com.sylarex.smartPartner.listener;

import com.sylarex.smartPartner.widget.RoomEditPopuWondow;

/**
 * Builds the room edit popup the first time a pull-down asks for it.
 */
public interface RoomEditWindowInitListener {

    RoomEditPopuWondow initPopWindow();
}
