package com.evtalio.deal.lib;

import enums.EnumHelper
import net.liftweb.util.ControlHelpers._
import net.liftweb.common.Box

object KeyText {
  val AnyText = "(Todas)"
  val UndefinedText = "(Indefinido)"
}

trait BaseKeyText {
  // Only a Tuple2[String, String] can mix this in; key and text are just aliases for _1 and _2.
  this: (String, String) =>
  val key = _1;
  val text = _2;
}

/**
 * Classe básica para representar pares chave/texto
 *
 */
class KeyText(key: String, text: String)
  extends Tuple2[String, String](key, text)
  with BaseKeyText

/**
 * Classe para representar pares chave/texto, onde a chave é gerada a partir do texto
 *
 */
class ComputedKeyText(text: String, val genKey: (String) => String)
  extends KeyText(genKey(text), text)

/**
 * Prove métodos para codificar e decodificar chaves.
 *
 * A implementação trivial retorna o mesmo texto passado como parâmetro;
 * um <code>Box</code> vazio é tratado como texto vazio
 *
 */
object EncodedKeyText {
  def decodeKey(text: String): String = text

  def encodeKey(text: String): String = text

  /**
   * An empty Box is decoded as the empty string.
   */
  def decodeKey(box: Box[String]): String = decodeKey(box.openOr(""))

  def encodeKey(box: Box[String]): String = encodeKey(box.openOr(""))

  /**
   * Since encoding returns the text unchanged, AnyKey equals "(Todas)".
   */
  val AnyKey: String = encodeKey(KeyText.AnyText)
  val UndefinedKey: String = encodeKey(KeyText.UndefinedText)
}

/**
 * Implementação trivial de chave codificada
 *
 */
class EncodedKeyText(text: String)
  extends ComputedKeyText(text, EncodedKeyText.encodeKey)

/**
 * Factory de pares chave/texto
 */
trait KeyTextFactory[A <: KeyText] {
  /**
   * Gera instância de <code>A</code> a partir do texto representativo
   */
  protected def createFromText(text: String): A

  /**
   * Gera instância de <code>A</code> a partir da chave
   */
  protected def createFromKey(key: String): A

  /** Representa texto de "qualquer", "todos" */
  val Any: A = createFromText(KeyText.AnyText)

  /** Representa texto de "indefinido" */
  val Undefined: A = createFromText(KeyText.UndefinedText)

  /**
   * Cria instância de <code>A</code> a partir da chave
   */
  def fromKey(key: String): A = {
    // The key is trimmed first, so " x " and "x" match the same entry. A blank key maps to
    // Undefined, and Any is checked before Undefined.
    key.trim match {
      case Any.key => Any
      case Undefined.key => Undefined
      case "" => Undefined
      case trimmedKey => createFromKey(trimmedKey)
    }
  }

  /**
   * Cria instância de <code>A</code> a partir do texto
   */
  def fromText(text: String): A = {
    text.trim match {
      case Any.text => Any
      case Undefined.text => Undefined
      case "" => Undefined
      case trimmedText => createFromText(trimmedText)
    }
  }
}

/**
 * Factory de pares chave/texto com chave codificada
 */
trait EncodedKeyTextFactory[A <: EncodedKeyText] extends KeyTextFactory[A]

/**
 * Representa pares chave/texto para enumeradores
 *
 */
class EnumKeyText[V <: Enumeration#Value](val enumValue: V, text: String)
  extends KeyText(enumValue.id.toString, text) {

  /**
   * Cria instância usando o <code>toString</code> do valor do enumerado como texto
   */
  def this(enumValue: V) = this (enumValue, enumValue.toString)
}

/**
 * Factory de pares chave/texto para enumeradores
 *
 */
trait EnumKeyTextFactory[E <: Enumeration, A <: EnumKeyText[E#Value]]
  extends KeyTextFactory[A] {
  /**
   * Enumerado que representa o valor para a instância de <code>A</code>
   */
  def enum: E

  /** Constante que representa o valor do enumerador equivalente a "qualquer" */
  def AnyValue: E#Value

  /** Constante que representa o valor equivalente a "indefinido" */
  def UndefinedValue: E#Value

  /**
   * Método que, dado um valor enumerado, produz uma instância
   */
  protected def createFromValue(value: E#Value): A

  override protected def createFromText(text: String): A =
    // A name that matches no value of the enum falls back to Any, not Undefined. Any and Undefined
    // are built through here while the trait initializes, so this must not depend on members a
    // subclass sets later.
    EnumHelper.nameToEnum(enum, text).map(createFromValue).openOr(Any)

  /**
   * Interpreta a chave como o id do valor enumerado
   */
  override protected def createFromKey(key: String): A =
    // A key that isn't an integer, or is an unknown id, yields Any. For example, "abc" or an id
    // outside the enum both give Any.
    tryo(key.toInt).flatMap(EnumHelper.idToEnum(enum, _)).map(createFromValue).openOr(Any)

  /**
   * Produz instância de <code>A</code> associada ao enumerado passado
   */
  def fromValue(value: E#Value): A = {
    value match {
      // A null value is treated as "qualquer".
      case v if v == AnyValue || v == null => Any
      case v if v == UndefinedValue => Undefined
      case _ => createFromValue(value)
    }
  }
}
