/*
 * Immutable record of two values, both Serializable, so the pair itself can be serialized.
 */
package com.altarix.model;

import java.io.Serializable;

public record SerializablePair<First extends Serializable, Second extends Serializable>(First first, Second second) implements Serializable {
}
