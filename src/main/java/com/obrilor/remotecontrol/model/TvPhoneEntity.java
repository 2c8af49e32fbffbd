package com.obrilor.remotecontrol.model;

import java.io.Serializable;

/**
 * Payload of the deprecated TV-phone query; no field of it is read.
 */
public class TvPhoneEntity implements Serializable {
}
