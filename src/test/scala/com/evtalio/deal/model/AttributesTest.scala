/*
 * Saves two attributes with options to a fresh database and checks the Attributes lookups by deal
 * type, by attribute id and by option slug. Each option result is paired with the position of the
 * attribute that owns it.
 */
package com.evtalio.deal.model

import com.evtalio.deal.config.LocalCache
import com.evtalio.mongodb.MongoTestServer
import org.junit.Assert._
import org.junit.Test

/** Attributes and their options, looked up by deal type, id and option slug. */
class AttributesTest {

  @Test
  def findsAttributesAndOptions(): Unit = {
    MongoTestServer.fresh()
    // The cache is injected before any lookup runs, so every lookup below goes through a
    // LocalCache.
    Attributes.inject(new LocalCache)
    def option(slug: String) = AttributeOption.createRecord.name(slug.capitalize).slug(slug)
    val food = Attribute.createRecord.name("Cozinha").deal_type(List("local", "viagem")).position(2)
      .options(List(option("italiana"), option("japonesa"))).save
    val stay = Attribute.createRecord.name("Hospedagem").deal_type(List("viagem")).position(5)
      .options(List(option("pousada"))).save

    assertEquals(List("Cozinha"), Attributes.findAttributesByDealType("local").map(_.name.get))
    assertEquals(Set("Cozinha", "Hospedagem"), Attributes.findAttributesByDealType("viagem").map(_.name.get).toSet)
    assertEquals(Some("Hospedagem"), Attributes.findAttributeById(stay.attribute_id.get).map(_.name.get))
    assertEquals(Some("Cozinha"), Attributes.findAttributeByOptionSlug("japonesa").map(_.name.get))
    assertEquals(None, Attributes.findAttributeByOptionSlug("chinesa"))
    assertEquals((Some("Japonesa"), Some(2)), Attributes.findOptionBySlug("japonesa") match { case (o, p) => (o.map(_.name.get), p) })
    assertEquals((None, None), Attributes.findOptionBySlug("chinesa"))
    // Results follow the order of the slugs asked for, each with its attribute's position: pousada
    // with 5, then italiana with 2.
    assertEquals(List(("Pousada", 5), ("Italiana", 2)),
      Attributes.findOptionsBySlugs(List("pousada", "italiana")).map { case (o, p) => (o.name.get, p) })
  }
}
