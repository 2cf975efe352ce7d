/*
 * Properties a screen reads to show an advert: the advert, an optional website and a full-screen
 * flag.
 */
package com.altarix.controllers.adverts

import com.altarix.model.entities.Advert

interface DisplayableAdvert {
    val advert: Advert?
    val website: String?
    val hasFullScreen: Boolean
}
