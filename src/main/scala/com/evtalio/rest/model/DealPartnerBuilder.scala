/*
 * Turns a deal account plus an optional address into a DealPartner. The single apply method picks
 * one of two branches that fill the same fields. The address branch takes name, location, phone
 * and website from the address, while the account branch takes them from the account. Both
 * branches take identity and URL fields from the account, use helpers in scope to size the image
 * and format distances, and look up the review by the account's formatted URL.
 */
package com.evtalio.rest.model

import com.evtalio.deal.model.{Address, DealAccount}
import com.evtalio.legacy.Regions._

object DealPartnerBuilder extends DealRendererHelper with PartnerImplicits {

  /**
   * Both branches size the image to 115 by 115. They fill cnpj from the account's cpf when the
   * cnpj value is an empty string.
   */
  def apply(partnerDescription: String, imageUrl: String, account: DealAccount, address: Option[Address]) = {

    // Use the given address when it has a city, otherwise fall back to the account's own address
    if(address.nonEmpty && address.get.city.valueBox.isDefined) {
      // A missing alternate name becomes the empty string, so the next line has one check for both
      // cases.
      var partnerName = address.get.alternate_name.valueBox.openOr("")
      // A blank name such as "  " falls back to the account's name.
      partnerName = if (partnerName.trim.isEmpty) account.getName else partnerName

      // Each distance is passed on twice: formatted through distance, and raw as the Long field.
      new DealPartner(
        account_id = account.account_id.value,
        description = Some(partnerDescription),
        name = partnerName,
        neighborhood = address.get.neighborhood.get,
        address = address.get.address.get,
        number = address.get.address_number.get,
        additional_address_info = address.get.additional_address_info.valueBox,
        city = address.get.city.get,
        state = address.get.state.get,
        zip_code = address.get.zip_code.get,
        phone_number = address.get.phone_numbers.get,
        website = if (address.get.website_url.valueBox.getOrElse("") == "") {
          // An address website that is missing or empty falls back to the account's website box,
          // which may itself be empty.
          account.website.valueBox
        } else {
          address.get.website_url.valueBox
        },
        formatted_url = account.formatted_url.get,
        image = Some(getImageSrc(imageUrl, 115, 115)),
        company_name = account.company_name.get,
        cnpj = if (!account.cnpj.get.isEmpty) account.cnpj.get else account.cpf.get,
        canonical_url = account.canonical_url.get,
        lat = if (address.get.geo_location.valueBox.isDefined) Some(address.get.geo_location.get.lat) else None,
        lng = if (address.get.geo_location.valueBox.isDefined) Some(address.get.geo_location.get.long) else None,
        distance = address.get.distance map distance,
        refDistance = address.get.refDistance map distance,
        distanceLong = address.get.distance,
        refDistanceLong = address.get.refDistance,
        review = getDealPartnerPU(account.formatted_url.value)
      )
    }else{

      // This branch always takes the account's name and sets phone_number to the empty string.
      new DealPartner(
        account_id = account.account_id.value,
        description = Some(partnerDescription),
        name = account.getName,
        neighborhood = account.neighborhood.get,
        address = account.address.get,
        number = account.number.get,
        additional_address_info = account.additional_address_details.valueBox,
        city = account.city.get,
        state = account.state.get,
        zip_code = account.zip_code.get,
        phone_number = "",
        website = account.website.valueBox,
        formatted_url = account.formatted_url.get,
        image = Some(getImageSrc(imageUrl, 115, 115)),
        company_name = account.company_name.get,
        cnpj = if (!account.cnpj.get.isEmpty) account.cnpj.get else account.cpf.get,
        canonical_url = account.canonical_url.get,
        lat = if (account.geo_location.valueBox.isDefined) Some(account.geo_location.get.lat) else None,
        lng = if (account.geo_location.valueBox.isDefined) Some(account.geo_location.get.long) else None,
        distance = account.distance map distance,
        refDistance = account.refDistance map distance,
        distanceLong = account.distance,
        refDistanceLong = account.refDistance,
        review = getDealPartnerPU(account.formatted_url.value)
      )
    }



  }

}
