package com.solvirel.vietchannelsdroidtab.manager;

import com.solvirel.vietchannelsdroidtab.dto.VODItemDTO;

import java.util.ArrayList;

/**
 * Callback for a search across on-demand items: a success result carries the matching items and
 * the text searched for.
 */
public interface IHandleVODNetworkSearchResponse {
    public void handleServerSearchSuccessResponse(ArrayList<VODItemDTO> vodItemsModifiedList, String matchingText);

    public void handleServerSearchErrorResponse(String matchingText);
}
