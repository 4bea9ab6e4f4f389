/*
 * Immutable holder of six string lists that each cover carries as its config.
 */
package com.evtalio.deal.model

case class BannerConfigCC (pages:List[String], categories:List[String], subcategories:List[String], interests:List[String],
                           regions:List[String], marketing:List[String])
