/*
 * Implemented by items that can report the School they belong to.
 */
package com.altarix.model;

import com.altarix.model.entities.School;

public interface SchoolItem {
    School getSchool();
}
