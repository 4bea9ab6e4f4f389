// Stand-in for the prequel SQL library (net.noerd.prequel), which is not served: the parameter
// values the project passes and the SQL text each becomes.
package net.noerd.prequel

import org.joda.time.DateTime

trait Formattable {
  def escaped: String
}

object SQLFormatterImplicits {
  implicit def string2Formattable(value: String): Formattable = new Formattable {
    def escaped = "'" + value.replace("'", "''") + "'"
  }
  implicit def long2Formattable(value: Long): Formattable = new Formattable {
    def escaped = value.toString
  }
  implicit def boolean2Formattable(value: Boolean): Formattable = new Formattable {
    def escaped = if (value) "1" else "0"
  }
  implicit def dateTime2Formattable(value: DateTime): Formattable = new Formattable {
    def escaped = "'" + value.toString("yyyy-MM-dd HH:mm:ss.SSS") + "'"
  }
}
