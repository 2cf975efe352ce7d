/*
 * Links an advert to a school in global_advert_links and exposes the pair as a displayable advert.
 * The advert and the school are loaded lazily by id and cached, while update(json) takes an
 * embedded advert object, saves it and records its id. website prefers the link's own override and
 * otherwise falls back to the advert's address. delete() also removes the advert once no link uses
 * it.
 */
package com.altarix.model.entities

import com.altarix.controllers.adverts.DisplayableAdvert
import org.json.JSONObject

class GlobalAdvertLink(builder: Builder) : Entity.StringEntity(builder), DisplayableAdvert {

    override fun getTableName(): String = "global_advert_links"
    var websiteOverride = ""
    var advertId: Long? = null
    var schoolId: Long? = null

    override val hasFullScreen: Boolean = false

    private var loadedAdvert: Advert? = null
    override val advert: Advert?
        get() {
            advertId?.let {
                if (loadedAdvert == null)
                    loadedAdvert = builder.load(Advert::class.java, "$it")
                return loadedAdvert
            }
            return null
        }

    override val website: String?
        get() = if (websiteOverride == "") advert?.website else websiteOverride

    private var loadedSchool: School? = null
    internal val school: School?
        get() {
            schoolId?.let {
                if (loadedSchool == null)
                    loadedSchool = builder.load(School::class.java, "$it")
                return loadedSchool
            }
            return null
        }

    override fun output(): HashMap<String, String?> {
        val params = super.output()
        params["website_override"] = websiteOverride
        params["advert_id"] = advertId?.toString()
        params["school_id"] = schoolId?.toString()
        return params
    }

    override fun update(data: Map<String, Any?>) {
        super.update(data)

        if (data["website_override"] != null)
            websiteOverride = data["website_override"] as String
        if (data["advert_id"] != null)
            advertId = data["advert_id"] as Long
        if (data["school_id"] != null)
            schoolId = data["school_id"] as Long
    }

    override fun update(json: JSONObject) {
        super.update(json)

        if (!json.isNull("websiteOverride"))
            websiteOverride = json.getString("websiteOverride")

        // A missing or null advert key clears the link's advert, so each JSON update replaces it;
        // the advert is saved here before its id is copied into advertId.
        if (!json.isNull("advert")) {
            loadedAdvert = builder.createOrUpdate(Advert::class.java, json.getJSONObject("advert"))
            loadedAdvert?.save()
            advertId = loadedAdvert?.id
        } else {
            loadedAdvert = null
            advertId = null
        }
    }

    override fun delete() {
        // The link row goes first; the advert is removed as well, unless another link still
        // refers to it
        super.delete()
        // With advertId null the condition becomes id = null, which matches no row, so nothing is
        // deleted.
        val deleteAdvertQuery = """
			DELETE FROM adverts
			WHERE id = $advertId
			AND id NOT IN
			(
				SELECT advert_id
				FROM global_advert_links
			)
			""".trimIndent()
        builder.dataController.run(deleteAdvertQuery)
    }
}
