/*
 * Cover data: two optional images, a required background color, active flag, config.
 */
package com.evtalio.deal.model

case class CoverCC (image: Option[String], image_mobile: Option[String], bg_color:String, active:Boolean, config:BannerConfigCC)
