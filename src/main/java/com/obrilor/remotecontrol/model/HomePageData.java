/*
 * Holds the home page content, one menu object and a list of slides, both stored by reference and
 * null until set.
 */
package com.obrilor.remotecontrol.model;

import java.util.List;

public class HomePageData {
	private HomePageMenu menus;
	private  List<HomePageSlide> slides;

	public HomePageMenu getMenus() {
		return menus;
	}


	public List<HomePageSlide> getSlides() {
		return slides;
	}


	public void setMenus(HomePageMenu menus) {
		this.menus = menus;
	}


	public void setSlides(List<HomePageSlide> slides) {
		this.slides = slides;
	}

	 
}
