package com.evtalio.deal.lib

import java.net.URLConnection

/**
 * Content type of a file, told by the extension of its name.
 */
object MimeTypes {
  def forFileName(name: String): Option[String] = Option(URLConnection.guessContentTypeFromName(name))
}
