/*
 * Wraps a Lift Logger so that each overridden log call passes its message through
 * treatSensitiveData from SensitiveData before the delegate receives it. Boxes, Throwables and
 * markers are handed on unchanged. The debug, error, info and warn overloads check the delegate's
 * level first. The trace overloads call the delegate directly and leave the level decision to it,
 * so their messages are built and masked even when trace is off.
 */
package com.evtalio.util

import org.slf4j.Marker
import net.liftweb.common.Box
import net.liftweb.common.Logger

// Forwards to the given Lift logger, masking sensitive data in every message first.
class WrappedLogger(delegate: Logger) extends Logger with SensitiveData {

  /**
   * The level check runs first so a disabled level never evaluates the by-name message or masks
   * it. Interpolating with s"${msg}" forces the message into its String form so masking works on
   * text, and a null message becomes "null".
   */
  override def debug(msg: ⇒ AnyRef, box: Box[_]): Unit = if (delegate.isDebugEnabled) delegate.debug(treatSensitiveData(s"${msg}"), box)

  /**
   * The masked result is a String, so the delegate gets that String rather than the caller's
   * original object.
   */
  override def debug(msg: ⇒ AnyRef): Unit = if (delegate.isDebugEnabled) delegate.debug(treatSensitiveData(s"${msg}"))

  /**
   * Only the message text is masked; the Throwable's own message and stack trace reach the
   * delegate untouched.
   */
  override def debug(msg: ⇒ AnyRef, t: Throwable): Unit = if (delegate.isDebugEnabled) delegate.debug(treatSensitiveData(s"${msg}"), t)

  override def debug(msg: ⇒ AnyRef, marker: Marker): Unit = if (delegate.isDebugEnabled) delegate.debug(treatSensitiveData(s"${msg}"), marker)

  override def debug(msg: ⇒ AnyRef, t: Throwable, marker: Marker): Unit = if (delegate.isDebugEnabled) delegate.debug(treatSensitiveData(s"${msg}"), t, marker)

  /**
   * The error overloads follow the same pattern as debug, guarded by isErrorEnabled.
   */
  override def error(msg: ⇒ AnyRef, box: Box[_]): Unit = if (delegate.isErrorEnabled) delegate.error(treatSensitiveData(s"${msg}"), box)

  override def error(msg: ⇒ AnyRef): Unit = if (delegate.isErrorEnabled) delegate.error(treatSensitiveData(s"${msg}"))

  override def error(msg: ⇒ AnyRef, t: Throwable): Unit = if (delegate.isErrorEnabled) delegate.error(treatSensitiveData(s"${msg}"), t)

  override def error(msg: ⇒ AnyRef, marker: Marker): Unit = if (delegate.isErrorEnabled) delegate.error(treatSensitiveData(s"${msg}"), marker)

  override def error(msg: ⇒ AnyRef, t: Throwable, marker: Marker): Unit = if (delegate.isErrorEnabled) delegate.error(treatSensitiveData(s"${msg}"), t, marker)

  override def info(msg: ⇒ AnyRef, box: Box[_]): Unit = if (delegate.isInfoEnabled) delegate.info(treatSensitiveData(s"${msg}"), box)

  override def info(msg: ⇒ AnyRef): Unit = if (delegate.isInfoEnabled) delegate.info(treatSensitiveData(s"${msg}"))

  /**
   * Here t is by-name like msg, so while info is disabled the Throwable expression is never
   * evaluated.
   */
  override def info(msg: ⇒ AnyRef, t: ⇒ Throwable): Unit = if (delegate.isInfoEnabled) delegate.info(treatSensitiveData(s"${msg}"), t)

  override def info(msg: ⇒ AnyRef, marker: Marker): Unit = if (delegate.isInfoEnabled) delegate.info(treatSensitiveData(s"${msg}"), marker)

  override def info(msg: ⇒ AnyRef, t: Throwable, marker: Marker): Unit = if (delegate.isInfoEnabled) delegate.info(treatSensitiveData(s"${msg}"), t, marker)

  /**
   * Only msg is masked; v is handed to the delegate as is.
   */
  override def trace[T](msg: String, v: T) = delegate.trace(treatSensitiveData(s"${msg}"), v)

  /**
   * The ascription to AnyRef selects the delegate's by-name message overload. Without it, the
   * String argument could match trace[T](msg: String, v: T), with the Box taken as v.
   */
  override def trace(msg: ⇒ AnyRef, box: Box[_]): Unit = delegate.trace(treatSensitiveData(s"${msg}"): AnyRef, box)

  /**
   * With no level check here, the message is evaluated and masked on every call, even when trace
   * is disabled.
   */
  override def trace(msg: ⇒ AnyRef): Unit = delegate.trace(treatSensitiveData(s"${msg}"))

  override def trace(msg: ⇒ AnyRef, t: Throwable): Unit = delegate.trace(treatSensitiveData(s"${msg}"): AnyRef, t)

  override def trace(msg: ⇒ AnyRef, marker: Marker): Unit = delegate.trace(treatSensitiveData(s"${msg}"): AnyRef, marker)

  /**
   * No ascription is needed because the three arguments cannot match the two-argument trace[T].
   */
  override def trace(msg: ⇒ AnyRef, t: Throwable, marker: ⇒ Marker): Unit = delegate.trace(treatSensitiveData(s"${msg}"), t, marker)

  /**
   * The warn overloads mirror error, guarded by isWarnEnabled.
   */
  override def warn(msg: ⇒ AnyRef, box: Box[_]): Unit = if (delegate.isWarnEnabled) delegate.warn(treatSensitiveData(s"${msg}"), box)

  override def warn(msg: ⇒ AnyRef): Unit = if (delegate.isWarnEnabled) delegate.warn(treatSensitiveData(s"${msg}"))

  override def warn(msg: ⇒ AnyRef, t: Throwable): Unit = if (delegate.isWarnEnabled) delegate.warn(treatSensitiveData(s"${msg}"), t)

  override def warn(msg: ⇒ AnyRef, marker: Marker): Unit = if (delegate.isWarnEnabled) delegate.warn(treatSensitiveData(s"${msg}"), marker)

  override def warn(msg: ⇒ AnyRef, t: Throwable, marker: Marker): Unit = if (delegate.isWarnEnabled) delegate.warn(treatSensitiveData(s"${msg}"), t, marker)

}
