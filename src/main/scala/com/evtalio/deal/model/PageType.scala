/*
 * Defines the fixed catalogue of deal page types and their categories. PageTypeEnum parses
 * page-type names. The three category enumerations hold internal category names, which the
 * Categories trait wraps into Category records with a label, a URL slug and visibility flags.
 * PageTypeBuilder pairs each page type with its categories in one list. Its lookups filter that
 * list by comparing each page-type name with the enum's display string, ignoring case. The String
 * overloads go through valueOf, so an unknown name throws before any filtering happens.
 */
package com.evtalio.deal.model

object PageTypeEnum extends Enumeration {
  type Type = Value

  val LOCAL     = Value("Local")
  val VIAGENS   = Value("Viagens")
  val PRODUTOS  = Value("Produtos")
  val GERAL     = Value("Geral")

  /**
   * valueOf searches only this list, so a value added above but left out here can never be parsed.
   */
  private lazy val types = List(LOCAL, VIAGENS, PRODUTOS, GERAL)

  /**
   * Matches against display strings, not identifier names, so "viagens" and "VIAGENS" both return
   * VIAGENS. An unrecognised string, or null (equalsIgnoreCase returns false for it), throws
   * IllegalArgumentException.
   */
  def valueOf(pageType: String): Value = types.find(_.toString.equalsIgnoreCase(pageType))
    .getOrElse(throw new IllegalArgumentException("%s %s".format(pageType, "is not a valid PageEnumType value")))
}

/**
 * A class rather than an object, so each category object below gets its own value set while
 * sharing the Category alias.
 */
class CategoryEnum extends Enumeration {
  type Category = Value
}

object LocalCategoriesEnum extends CategoryEnum {
  val BEBES                   = Value("BEBES (Beleza, Estética, Bem-Estar e Saúde)")
  val ENTRETENIMENTO          = Value("Entretenimento, Cultura e Vida Noturna")
  val COMERCIO_SERVICO_LOCAL  = Value("Comércio e Serviços Locais")
  val GASTRONOMIA_BARES       = Value("Gastronomia e Bares")
}

object ViagensCategoriesEnum extends CategoryEnum {
  val PACOTES_NACIONAIS       = Value("Pacotes Nacionais")
  val PACOTES_INTERNACIONAIS  = Value("Pacotes Internacionais")
  val HOTEIS_POUSADAS         = Value("Hotéis e Pousadas")
  val CRUZEIROS               = Value("Cruzeiros")
}

object ProdutosCategoriesEnum extends CategoryEnum {
  val TECNOLOGIA    = Value("Tecnologia")
  val CASA          = Value("Casa")
  val FOTOGRAFIA    = Value("Fotografia")
  val ESTILO        = Value("Estilo")
  val ESPORTE_SAUDE = Value("Esportes e Saúde")
  val ADULTO        = Value("Adulto")
}

trait Categories {
  object LOCAL {
    /**
     * The name is the enum's display string, which ties the record to the internal category. Label
     * and slug are for presentation, and the two booleans are visible and mobile.
     */
    val COMER_E_BEBER   = PageTypeBuilder.Category(LocalCategoriesEnum.GASTRONOMIA_BARES.toString, "Comer & Beber", "comer-e-beber", true, true)
    val ENTRETENIMENTO  = PageTypeBuilder.Category(LocalCategoriesEnum.ENTRETENIMENTO.toString, "Entretenimento", "entretenimento", true, true)
    val BEBES           = PageTypeBuilder.Category(LocalCategoriesEnum.BEBES.toString, "Beleza & Bem-estar", "beleza-e-bem-estar", true, true)
    val SERVICOS        = PageTypeBuilder.Category(LocalCategoriesEnum.COMERCIO_SERVICO_LOCAL.toString, "Serviços", "servicos", true, true)
  }

  object VIAGENS {
    val PACOTES_NACIONAIS       = PageTypeBuilder.Category(ViagensCategoriesEnum.PACOTES_NACIONAIS.toString, "Pacotes Nacionais", "pacotes-nacionais", true, true)
    val PACOTES_INTERNACIONAIS  = PageTypeBuilder.Category(ViagensCategoriesEnum.PACOTES_INTERNACIONAIS.toString, "Pacotes Internacionais", "pacotes-internacionais", true, true)
    val HOTEIS_POUSADAS         = PageTypeBuilder.Category(ViagensCategoriesEnum.HOTEIS_POUSADAS.toString, "Hotéis & Pousadas", "hoteis-e-pousadas", true, true)
    val CRUZEIROS               = PageTypeBuilder.Category(ViagensCategoriesEnum.CRUZEIROS.toString, "Cruzeiros", "cruzeiros", true, true)
  }

  object PRODUTOS {
    val TECNOLOGIA    = PageTypeBuilder.Category(ProdutosCategoriesEnum.TECNOLOGIA.toString, "Tecnologia", "tecnologia", true, true)
    val CASA          = PageTypeBuilder.Category(ProdutosCategoriesEnum.CASA.toString, "Casa", "casa", true, true)
    val FOTOGRAFIA    = PageTypeBuilder.Category(ProdutosCategoriesEnum.FOTOGRAFIA.toString, "Fotografia", "fotografia", true, true)
    val ESTILO        = PageTypeBuilder.Category(ProdutosCategoriesEnum.ESTILO.toString, "Estilo", "estilo", true, true)
    val ESPORTE_SAUDE = PageTypeBuilder.Category(ProdutosCategoriesEnum.ESPORTE_SAUDE.toString, "Esportes & Saúde", "esportes-e-saude", true, true)
    /**
     * The only category hidden and off mobile. For Produtos, visiblePageTypeCategories therefore
     * returns five categories while pageTypeCategories returns six.
     */
    val ADULTO        = PageTypeBuilder.Category(ProdutosCategoriesEnum.ADULTO.toString, "Adulto", "adulto", false, false)
  }

}

trait PageTypeBuilder {

  def all: List[PageTypeBuilder.PageTypeAndCategories]
  def allCategories: List[PageTypeBuilder.Category]
  def pageTypeCategories(pageType: PageTypeEnum.Value): List[PageTypeBuilder.Category]

}

object PageTypeBuilder extends PageTypeBuilder with Categories {

  case class PageType(name: String, label: String, url_formatted: Option[String], visible: Boolean, mobile: Boolean)
  case class Category(name: String, label: String, url_formatted: String, visible: Boolean, mobile: Boolean)
  case class PageTypeAndCategories(page_type: PageType, categories: List[Category])

  /**
   * As a def, this rebuilds the list on every call, and each lookup below calls it again. List
   * order fixes result order. Local has no URL slug, and Geral is hidden with no categories.
   */
  def all: List[PageTypeBuilder.PageTypeAndCategories] = List(
    PageTypeAndCategories(PageType(PageTypeEnum.LOCAL.toString,     "Na cidade",   None,             true,  true), List(LOCAL.COMER_E_BEBER, LOCAL.ENTRETENIMENTO, LOCAL.BEBES, LOCAL.SERVICOS)),
    PageTypeAndCategories(PageType(PageTypeEnum.VIAGENS.toString,   "Viagens",     Some("viagens"),  true,  true), List(VIAGENS.PACOTES_NACIONAIS, VIAGENS.PACOTES_INTERNACIONAIS, VIAGENS.HOTEIS_POUSADAS, VIAGENS.CRUZEIROS)),
    PageTypeAndCategories(PageType(PageTypeEnum.PRODUTOS.toString,  "Produtos",    Some("produtos"), true,  true), List(PRODUTOS.TECNOLOGIA, PRODUTOS.CASA, PRODUTOS.FOTOGRAFIA, PRODUTOS.ESTILO, PRODUTOS.ESPORTE_SAUDE, PRODUTOS.ADULTO)),
    PageTypeAndCategories(PageType(PageTypeEnum.GERAL.toString,     "Geral",       None,             false, false), Nil)
  )

  /**
   * Concatenates in page-type order, hidden categories included: 4 + 4 + 6 + 0 gives 14 entries.
   */
  def allCategories: List[PageTypeBuilder.Category] = all.map(_.categories).flatten

  def pageTypeCategories(pageType: String): List[PageTypeBuilder.Category] = pageTypeCategories(PageTypeEnum.valueOf(pageType))
  /**
   * Selects entries whose name equals the enum's display string. GERAL yields Nil, and if two
   * entries shared a name their categories would be joined.
   */
  def pageTypeCategories(pageType: PageTypeEnum.Value): List[PageTypeBuilder.Category] = all
    .filter(_.page_type.name.equalsIgnoreCase(pageType.toString))
    .map(_.categories).flatten

  def visiblePageTypeCategories(pageType: String): List[PageTypeBuilder.Category] = visiblePageTypeCategories(PageTypeEnum.valueOf(pageType))
  /**
   * Same selection as pageTypeCategories, but drops categories whose visible flag is false. The
   * mobile flag is not consulted here.
   */
  def visiblePageTypeCategories(pageType: PageTypeEnum.Value): List[PageTypeBuilder.Category] = all
    .filter(_.page_type.name.equalsIgnoreCase(pageType.toString))
    .map(_.categories.filter(_.visible)).flatten

}
