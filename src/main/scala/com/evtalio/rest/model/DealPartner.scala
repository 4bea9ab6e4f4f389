/*
 * Defines the partner record returned with a deal, with an optional review summary (DealPartnerPU)
 * that holds a list of individual reviews (DealPartnerReview). A partner can build a one-line
 * address from its street, number, extra info and neighborhood. It can also produce a copy of
 * itself with its distance fields cleared. All fields are immutable vals.
 */
package com.evtalio.rest.model

import com.foursquare.rogue.LatLong

import org.joda.time.DateTime;

/**
 * Distance is kept twice per kind, as an optional String and an optional Long. lat and lng are
 * separate Options, so either can be missing on its own.
 */
class DealPartner(
    val account_id: Option[String], 
    val description: Option[String], 
    val name: String, 
    val neighborhood : String, 
    val address: String, 
    val number: String,
    val additional_address_info: Option[String],
    val city: String,
    val state: String,
    val zip_code: String,
    val phone_number: String,
    val website: Option[String],
    val formatted_url: String,
    val image: Option[String],
    val company_name: String,
    val cnpj: String,
    val canonical_url: String,
    val lat: Option[Double],
    val lng: Option[Double],
    val distance: Option[String],
    val refDistance: Option[String],
    val distanceLong: Option[Long],
    val refDistanceLong: Option[Long],
    val review: Option[DealPartnerPU]) {
  
  /**
   * Picks a format by which of address, neighborhood and number are non-empty. For example, "Rua
   * A", "10" and "Centro" with extra info "apt 2" give "Rua A, 10, apt 2, Centro". Without a
   * number the result is "Rua A, Centro", and the extra info is dropped.
   */
  def fullAddress: String = {
    // Yields ", info" when the extra info is present and non-empty, otherwise the empty string, so
    // None and Some("") both add nothing.
    def additionalFormat = (if (additional_address_info.nonEmpty && 
                                  !additional_address_info.get.isEmpty) 
                              ", %s" else "%s")
                                .format(additional_address_info.getOrElse(""))
    // When address is empty, the result is the neighborhood alone, which may itself be empty.
    if (address.nonEmpty && neighborhood.nonEmpty && number.nonEmpty) {
      "%s, %s%s, %s".format(address, number, additionalFormat, neighborhood) 
    } else if (address.nonEmpty && neighborhood.nonEmpty) {
      "%s, %s".format(address, neighborhood)   
    } else if (address.nonEmpty && number.nonEmpty) {
      "%s, %s%s".format(address, number, additionalFormat)   
    } else {
      "%s".format(neighborhood)     
    }
  } 
  
  /**
   * Returns a new partner with the same values except distance, refDistance, distanceLong and
   * refDistanceLong, which are all set to None.
   */
  def partnerWithDistance(point: LatLong) = new DealPartner(this.account_id,
                                                            this.description,
                                                            this.name,
                                                            this.neighborhood,
                                                            this.address,
                                                            this.number,
                                                            this.additional_address_info,
                                                            this.city,
                                                            this.state,
                                                            this.zip_code,
                                                            this.phone_number,
                                                            this.website,
                                                            this.formatted_url,
                                                            this.image,
                                                            this.company_name,
                                                            this.cnpj,
                                                            this.canonical_url,
                                                            this.lat,
                                                            this.lng,
                                                            None,
                                                            None,
                                                            None,
                                                            None,
                                                            this.review)
}

/**
 * Review summary for a partner; every field except the review list is optional.
 */
class DealPartnerPU(
    val company_id: Option[Int],
    val score: Option[Double],
    val show_score: Option[Boolean],
    val reviews_count: Option[Int],
    val reviews: List[DealPartnerReview])

/**
 * A single review, with every field optional, including show.
 */
class DealPartnerReview(
    val reviewer: Option[String],
    val review: Option[String],
    val score: Option[Double],
    val review_date: Option[DateTime],
    val coupon_id: Option[Long],
    val show: Option[Boolean])
