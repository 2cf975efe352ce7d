/*
 * Groups package-private size constants, which only classes in this package can read.
 */
package com.altarix.controllers;

/**
 * Logo size limits, in dp.
 */
class Dimensions {
    static final int RECTANGULAR_LOGO_MAX_HEIGHT = 78;
    static final int RECTANGULAR_LOGO_MAX_WIDTH = 268;
    static final int ROUND_LOGO_DIMENSION = 84;
    static final int ROUND_LOGO_HOLDER_DIMENSION = 151;
}
