/*
 * Exposes the name, unique id and group of one MPXJ resource, reading each from the resource on
 * every call.
 */
package com.brabeza;

import net.sf.mpxj.Resource;

/**
 * A resource of the open project.
 */
public class ResourceEntry {
    private final Resource resource;

    public ResourceEntry(Resource resource) {
        this.resource = resource;
    }

    public String getName() {
        return resource.getName();
    }

    public Integer getId() {
        return resource.getUniqueID();
    }

    public String getGroup() {
        return resource.getGroup();
    }
}
