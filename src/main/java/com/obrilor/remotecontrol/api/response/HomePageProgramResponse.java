package com.obrilor.remotecontrol.api.response;

import com.obrilor.remotecontrol.model.HomePageData;

/**
 * The program home page: banners and menu.
 */
public class HomePageProgramResponse extends BaseMessageResponse<HomePageData> {
}
