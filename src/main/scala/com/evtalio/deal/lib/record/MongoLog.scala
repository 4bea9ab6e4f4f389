package com.evtalio.deal.lib.record

import java.util.{ Calendar, TimeZone }
import net.liftweb.common.{Full, Empty}
import net.liftweb.mongodb.record._
import net.liftweb.record.field.{StringField, BooleanField}
import com.evtalio.deal.lib.record.field.PUDateField
import com.evtalio.deal.model.User
import scala.xml.NodeSeq

/**
 * Representa um Trait para adição de log de usuário para o registro de log.
 */
trait MongoLog[MyType <: BsonRecord[MyType]] extends BsonRecord[MyType] {
    self: MyType =>

    /** Falso se indefinido, mas pode ser definido como verdadeiro pelo Usuário. */
    object done extends BooleanField[MyType](this, false) {
        override def displayName = "Concluído?"
        override def toXHtml: NodeSeq = if(get) <span>Sim</span> else <span>Não</span>
    }

    /** Nulo se indefinido, String se definido. É atualizado automaticamente por registerLog. */
    object user extends StringField[MyType](this, 256) {
        override def optional_? = true
        override def displayName = "Usuário"
    }

    /** Em UTC. Registra a data de registro. */
    object date extends PUDateField[MyType](this, true, "Data de Conclusão")

    /**
     * Verdadeiro se:
     *
     * - (done[F] E user[F]) => user[V]
     */
    def shouldLog =
        done.get & user.get.isEmpty

    /**
     * Verdadeiro se:
     *
     * (NOT done[V]) => NOT user[F]
     */
    def shouldntLog = !done.get

    /**
     * Estado inicial. Pode ser definido como
     *
     * - done: false
     * - user: empty
     * - date: empty
     */
    def clearLog = {
        done(false)
        user(Empty)
        date(Empty)
    }

    /**
     * Registra a alteração.
     *
     * Pré-condições:
     *
     * - done: true
     * - user: empty
     * - date: empty
     *
     * Pós-condições:
     *
     * - done: true
     * - user: preenchido com o usuário
     * - date: hoje em UTC.
     */
    def registerLog = {
        User.currentUser match {
            case Full(u) => {
                done(true)
                user(u.email.get)
                date(Calendar.getInstance(TimeZone.getTimeZone("UTC")))
            }
            case _ => this
        }
    }

    /** Responsável por definir o estado do log em um item. */
    def log() = {
        if(shouldLog) registerLog
        else if (shouldntLog) clearLog
        else {
            /** Mantém como está. */
        }
    }

    /** Verdadeiro se (user[F] E currentUser[F]) E user[F] == currentUser[T] */
    def isSavedUserEqualsToCurrentUser = {
        User.currentUser match {
            case Full(u) => u.email.get == user.get
            case _ => false
        }
    }
}
