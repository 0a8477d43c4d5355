package com.sylarex.smartPartner.been;

/**
 * One entry (episode) of a book in an LrtsEntityInfo list.
 */
public class LrtsInfo {
}
