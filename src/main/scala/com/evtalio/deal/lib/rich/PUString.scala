package com.evtalio.deal.lib
package rich

import java.text.Normalizer
import java.util.regex.{Matcher, Pattern}

/**
 * Rich String: slugs for urls and keys, '#' placeholders and splitting on markup.
 */
class PUString(in: String) {
  // Lower-case ASCII words joined by '-', at most maxLength long; addSalt appends a random suffix.
  def toSlug(addSalt: Boolean = false, maxLength: Int = Int.MaxValue): String = {
    val ascii = Normalizer.normalize(in, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase
    val slug = ascii.replaceAll("[^a-z0-9]+", "-").stripPrefix("-").take(maxLength).stripSuffix("-")
    if (addSalt) slug + "-" + PUStringUtil.alphanumericRandom(4) else slug
  }

  def toSlug: String = toSlug()

  // Fills the first '#' with the value: "w=#&h=#" ? 10 ? 20 gives "w=10&h=20".
  def ?(value: Any): String = in.replaceFirst("#", Matcher.quoteReplacement(String.valueOf(value)))

  // Splits on every one of the separators.
  def ?<>|(separators: String*): List[String] =
    separators.foldLeft(List(in))((parts, sep) => parts.flatMap(_.split(Pattern.quote(sep), -1)))
}
