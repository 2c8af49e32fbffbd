/*
 * Wraps a list of GreetingCardConfigData; the list is stored by reference and stays null until it
 * is set.
 */
package com.obrilor.remotecontrol.model;

import java.util.List;

public class GreetingCardList {
	private List<GreetingCardConfigData> greetingCardConfig;

	public List<GreetingCardConfigData> getGreetingCardConfig() {
		return greetingCardConfig;
	}

	public void setGreetingCardConfig(List<GreetingCardConfigData> greetingCardConfig) {
		this.greetingCardConfig = greetingCardConfig;
	}
}
