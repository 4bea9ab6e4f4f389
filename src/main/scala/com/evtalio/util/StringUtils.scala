package com.evtalio.util

import java.util.regex.Pattern

import net.liftweb.common.Box
import net.liftweb.util.BasicTypesHelpers
import scala.annotation.tailrec

/**
 * Used to convert strings into replaceable ones
 *
 * @param string The string that should be wrapped
 */
class ReplaceableString(string: String) {
  /**
   * Only the first '#' is replaced, and the argument is read as a regex replacement, so '$' and
   * '\' in it are special.
   */
  def ?(replace: String) = string.replaceFirst( """#""", replace)

  def ?(replace: AnyVal) = string.replaceFirst( """#""", replace.toString)

  /**
   * The first element is a regex and every match is replaced.
   */
  def ?#(tuple: (String, String)) = string.replaceAll(tuple._1, tuple._2);
}

/**
 * Helper methods for making dealing with strings easier
 *
 */
object StringUtils {

  /**
   * Implicitly convert a string to a Replaceable String
   *
   * @param s
   */
  implicit def stringToReplaceable(s: String) = new ReplaceableString(s)

  /**
   * Transforms into nice urls
   *
   * @param s
   * @return The nice url converted from the provided string
   */
  def niceName(s: String): String = niceName(s, true)

  /**
   * Transforms into nice urls
   *
   * @param s
   * @param lower
   * @return The nice url converted from the provided string
   */
  def niceName(s: String, lower: Boolean): String = {
    // Order matters: hyphens become spaces first, then each whitespace run becomes one hyphen. For
    // example, "São - Paulo" becomes "São   Paulo", then "São-Paulo", then "Sao-Paulo". Characters
    // not listed pass through unchanged.
    val v: String = s
      .?#("""[\-]""", """ """)
      .?#("""[\s]+""", """-""")
      .?#("""[áàãâä]""", """a""")
      .?#("""[ÁÀÃÂÄ]""", """A""")
      .?#("""[éèêë]""", """e""")
      .?#("""[ÉÈÊË]""", """E""")
      .?#("""[íìîï]""", """i""")
      .?#("""[ÍÌÎÏ]""", """I""")
      .?#("""[óòõôö]""", """o""")
      .?#("""[ÓÒÕÔÖ]""", """O""")
      .?#("""[úùûü]""", """u""")
      .?#("""[ÚÙÛÜ]""", """U""")
      .?#("""[Ç]""", """C""")
      .?#("""[ç]""", """c""")
      .?#("""[&]""", """e""")
    if (lower) v.toLowerCase
    else v
  }

  /**
   * Removes all non numbers char
   *
   * @param s
   * @return A string containing only numbers
   */
  def onlyNumbers(s: String): String = s.replaceAll("""\D""", "")

  /**
   * Method to determine if a String is empty
   *
   * @param source The string to inspect
   * @return <code>true</code> if string value is null, empty or contains only spaces
   */
  def isEmpty(source: String) =
    source == null || "" == source.trim()

  /**
   * Method to determine if a String is NOT empty
   *
   * @param source The string to inspect
   * @return <code>true</code> <b>if</b> the string has some characters other than space; <code>false</code> otherwise
   */
  def notEmpty(source: String) = !isEmpty(source)

  /**
   * Used to help validating an ip address
   *  TODO Improve method to only return valid ip addresses, including 0-255 test
   *
   * @param text a string to validate
   * @return whether the string is in the format of an ip address, though not necessarily valid
   */
  def isIPFormat(text: String): Boolean = {
    val pattern: Pattern = Pattern.compile("[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}")
    val matcher = pattern.matcher(text)
    matcher.find()
  }

  /**
   * Splits the provided phome number into the state and number
   *
   * @param number
   * @return The state code and phone number as a tuple. Ex: (08,12345678)
   */
  def splitPhoneNumber(number: String) : (String, String) =
    """(\([0-9]{2}\))?[\s]*([2-9][0-9]{3}-?[0-9]{4,5})""".r.findAllIn(number).matchData.map {
      // Each match yields two groups. Group 1 is null when there is no area code, and
      // nonNullString turns that into "".
      m => for (i <- 1 to m.groupCount) yield m.group(i)
    }.toList.flatten match {
      // Only the first match is used. For example, "(08) 1234-5678" gives ("08", "1234-5678").
      case state :: number :: more  => (nonNullString(state).replaceAll("""[\(\)]""", ""), nonNullString(number))
      case number :: Nil => ("", nonNullString(number))
      case _ => ("", "")
    }

  /**
   * Returns the provided string or "" if it's null
   *
   * @param s
   */
  def nonNullString(s: String) = if(s == null) "" else s
  
  /**
   * Convert a list into a string, separating by commas and the "e"
   * 
   * @param list
   * @param separator
   * @param lastSeparator
   * @return The string containing the pluralized list
   */
  def pluralizeList(list: List[String], separator: String  = ", ", lastSeparator: String = " e "): String = {
    @tailrec
    def iterate(s: String, l: List[String]) : String = l match {
      // The first element seeds the result with no separator. For example, List("a", "b", "c")
      // gives "a, b e c", List("a") gives "a" and Nil gives "".
      case h :: t if (s == "") => iterate(h, t)
      case h :: Nil => "%s%s%s".format(s, lastSeparator, h)
      case h :: t => iterate( "%s%s%s".format(s, separator, h), t)
      case Nil => s
    }
    
    iterate("", list)
  }

  /**
   * Method to get the Int value of the string CEP
   * @param cep
   * @return The CEP as a int value
   */
  def stringToIntCep(cep: String): Option[Int] = {
    val cleanCep = cep.replaceAll("""\D""", "")
    // A digit string beyond Int range makes toInt throw NumberFormatException.
    if (cleanCep.trim.nonEmpty) Some(cleanCep.toInt) else None
  }

  /**
   * "55,90" parses as 55.9. Unparseable input gives an Empty Box.
   */
  def stringToCurrency(s: String): Box[Double] = BasicTypesHelpers.AsDouble.unapply(s.replace(',','.'))

  /**
   *
   * @return Cep as string. Ex: 12345-678
   */
  def intToCepString(i: Int) : String = {
    // Zero maps to "".
    if(i != 0 ) {
      var cep = i.toString
      // Shorter values are left-padded with zeros and longer ones are cut to their first 8 digits.
      // For example, 1234567 becomes "01234567" and then "01234-567".
      if(cep.length < 8) while( cep.length < 8) cep = "%s%s".format("0", cep)
      else cep = cep.substring(0, 8)
      return "%s-%s".format(cep.substring(0,5), cep.substring(5))
    }
    ""
  }

  /**
   * Convers the currency double value into a string with a '.' as decimal separator
   *
   * @param value
   * @return The string with the double value. Ex: 55.90
   */
  def currencyToString(value: Double) : String = {
    "%1.2f".format(value).replaceAll("""\,""", ".")
  }

  /**
   * Convers the currency double value into a string with a ',' as decimal separator
   *
   * @param value
   * @return The string with the double value. Ex: 55,90
   */
  def currencyToBRString(value: Double) = currencyToString(value).replaceAll("""\.""", ",")

  /**
   * Util function to extract relevant parts (paths) from url
   * @param url
   * @return list of url parts, eg deals, sao-paulo, 2050255-4
   */
  def extractUrlPaths(url :String) : List[String] = {
    // Groups 1 to 3 are the first three path segments. Empty segments are dropped and any query is
    // ignored. A non-matching host gives Nil.
    var p = """^http[s]?://[^\.]*.dealhub.example/([^\/\?]*)?\/?([^\/\?]*)?\/?([^\/\?]*)?(.*)?$""".r
    p.findAllIn(url).matchData.map(m =>
      List(m.group(1),m.group(2),m.group(3)).filter(_.nonEmpty) ).toList.flatten
  }

  /**
   * Util function to extract relevant url parameters
   * @param url
   * @return list of params as string tuples (param-name,param-value)
   */
  def extractUrlParams(url :String) : List[(String,String)] = {
    var p = """^http[s]?://[^\.]*.dealhub.example/([^\/\?]*)?\/?([^\/\?]*)?\/?([^\/\?]*)?\??(.*)?$""".r
    val params: List[String] = p.findAllIn(url).matchData.map(_.group(4)).toList

    // "a=1&b" gives ("a","1") and ("b",""), "a=b=c" gives ("a","b=c"). Pairs with an empty name,
    // such as "=x", are dropped.
    params.filter(_.nonEmpty).map(_.split("&").toList
      .map(s => s.split("=", 2).toList match {
      case (name :: value :: Nil) => (name, value)
      case (name :: Nil) => (name, "")
      case Nil => ("", "")
    })).flatten.filter(_._1.nonEmpty)
  }

  /**
   * Util fuction used to decide if request was made from a mobile device
   * @param userAgent
   * @return true if user-agent header corresponds to a mobile device
   */
  def isMobileUserAgent(userAgent: String) : Boolean = {
    val ua: String = userAgent.toLowerCase
    val regex = """(?i).*((android|bb\d+|meego).+mobile|avantgo|bada\/|blackberry|blazer|compal|elaine|fennec|hiptop|iemobile|ip(hone|od)|iris|kindle|lge |maemo|midp|mmp|mobile.+firefox|netfront|opera m(ob|in)i|palm( os)?|phone|p(ixi|re)\/|plucker|pocket|psp|series(4|6)0|symbian|treo|up\.(browser|link)|vodafone|wap|windows ce|xda|xiino).*""".r
    regex.findFirstMatchIn(ua).isDefined
  }

  def safeIntConversion(anyString: String, defaultValue : Int = 0) : Int = {
    try {
      // Null input throws inside the guard, and the catch below returns the default.
      anyString match {
        // Decimals are truncated toward zero, so "12.9" gives 12 and "1e3" gives 1000. Malformed
        // input such as "1.2.3" throws and yields the default.
        case x if x.matches("[\\+\\-0-9.e]+") => x.toDouble.toInt
        case _ => defaultValue
      }
    } catch {
      case _ => defaultValue
    }
  }
}
