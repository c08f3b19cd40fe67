/*
 * Holds the name and description from one permissions entry of the ad JSON, in public mutable
 * fields.
 */
package com.ss.union.game.sdk.feature.ad.model;

import java.io.Serializable;

/**
 * One permission the advertised game asks for.
 */
public class PermissionItem implements Serializable {
    public String name;
    public String description;

    public PermissionItem(String name, String description) {
        this.name = name;
        this.description = description;
    }
}
