package com.evtalio.deal.model

import scala.xml.NodeSeq

import com.foursquare.rogue.LiftRogue._
import net.liftweb.common._
import net.liftweb.mongodb.record.MongoRecord
import net.liftweb.mongodb.record.field._
import net.liftweb.record.LifecycleCallbacks
import net.liftweb.record.field._

import org.bson.types.ObjectId
import org.joda.time._

import com.evtalio.deal.lib.enums.{DealDisclosure, MaterialStatus, PhaseEnum, PublishStatusEnum, SalesForecastEnum}
import com.evtalio.deal.lib.enums.PhaseEnum._
import com.evtalio.deal.lib.enums.PublishStatusEnum._
import com.evtalio.deal.lib.helpers.{PUDateHelpers, PUTypeImplicits}
import com.evtalio.deal.lib.record.field.{RichTextField, S3ImageField, PUDateField}
import com.evtalio.deal.lib.rich.PUStringUtil
import com.evtalio.integration.legacy.LegacyDealManager
import com.evtalio.phoenix.integration.inner.ShortenUrlClient
import com.evtalio.util.Loggable

class Deal extends MongoRecord[Deal] with ObjectIdPk[Deal] with AuditRecord[Deal] with PUTypeImplicits {

    def meta = Deal

    private object helpers extends PUDateHelpers

    var fixed_fine_print = List("Confira as <a class=\"general_fine_print\" rel=\"nofollow\" href=\"https://www.offers.example/ofertas/UniversalFinePrint\">Regras Gerais</a> que se aplicam a todas as ofertas")

    // codigo usado para controlar fluxo de trabalho
    object workflow extends StringField(this, 256) { override def optional_? = true }

    object deal_id extends ObjectIdField(this) {
        override def defaultValue = ObjectId.get
        override def name = "deal_id"
        override def displayName = "ID da oferta"
        override def optional_? = false
        override def shouldDisplay_? = false
    }

    // id do contrato salesforce
    object salesforce_contract_id extends StringField(this, 256) {
        override def optional_? = true
        override def displayName = "ID do Contrato Salesforce"
    }

    // id da deal salesforce
    object salesforce_deal_id extends StringField(this, 256) { override def optional_? = true }

    object salesforce_deal_briefing_id extends StringField(this, 256) {
        override def optional_? = true
        override def displayName = "ID do Briefing no Salesforce"
    }

    // descrição do contrato
    object contract_description extends StringField(this, 256) { override def optional_? = true }

    object contract_number extends StringField(this, 256) { override def optional_? = true }

    object deal_sf_number extends StringField(this, 256) { override def optional_? = true }

    object owner extends StringField(this, 256) { override def optional_? = true }

    object deal_calendar extends MongoListField[Deal, String](this) {
        override def optional_? = true
        override def displayName = "Dia(s) da Oferta"
    }

    object account extends BsonRecordField[Deal, DealAccount](this, DealAccount)

    object split_payment extends BooleanField(this) {
        override def optional_? = true
        override def displayName = "Pagamento Fracionado"
    }

    object address extends BsonRecordField[Deal, Address](this, Address)

    object coupon extends BsonRecordField[Deal, DealCoupon](this, DealCoupon)

    object available_units extends IntField(this) with LifecycleCallbacks {
        override def optional_? = true
        override def displayName = "Unidades Disponíveis"

        override def beforeSave = {
            totalize
            super.beforeSave
        }

        def totalize = {
            val availableUnits = buying_options.valueBox.map(_.map(option => if (option != null) option.available_units.valueBox.openOr(0) else 0).sum).openOr(0)
            this.set(availableUnits)
        }
    }

    object shipping_address_required extends BooleanField(this) {
        override def optional_? = true
        override def displayName = "Endereço de Entrega Requerido"
    }

    // Tracking code obrigatório
    object require_tracking_code extends BooleanField(this) {
        override def optional_? = true
        override def displayName = "Tracking Code obrigatório"
    }

    //Marca cupons como utilizados pelo tracking code
    object mark_as_used_by_tracking_code extends BooleanField(this) {
        override def optional_? = true
        override def displayName = "Marca cupom utilizado pelo tracking code"
    }

    object category extends StringField(this, 256) {
        override def optional_? = true
        override def displayName = "Categoria da Oferta"
    }

    object tags extends MongoListField[Deal, String](this) with LifecycleCallbacks {

        override def beforeSave = {
            combineTags
            super.beforeSave
        }

        def combineTags(): Unit = {
            val categories = tag_categories.valueBox.getOrElse(List[String]())
            val subCategories = tag_subcategories.valueBox.getOrElse(List[String]())
            val interests = tag_interests.valueBox.getOrElse(List[String]())
            val regions = tag_regions.valueBox.getOrElse(List[String]())
            val marketing = tag_marketing.valueBox.getOrElse(List[String]())

            this.set(categories ::: subCategories ::: interests ::: regions ::: marketing)
        }
    }

    object tag_categories extends TagsField(this)
    object tag_subcategories extends TagsField(this)
    object tag_interests extends TagsField(this)
    object tag_regions extends TagsField(this)
    object tag_marketing extends TagsField(this)
    object attributes extends TagsField(this)

    object publishing_date extends PUDateField(this, true, "Data Inicial de Publicação", false)

    object expiration_date extends PUDateField(this, true, "Data Final de Publicação", false)

    object planner extends BsonRecordField[Deal, DealWorkingLogger](this, DealWorkingLogger)
    object designer extends BsonRecordField[Deal, DealWorkingLogger](this, DealWorkingLogger)
    object editor extends BsonRecordField[Deal, DealWorkingLogger](this, DealWorkingLogger)
    object booking extends BsonRecordField[Deal, DealWorkingLogger](this, DealWorkingLogger)
    object fees extends BsonRecordField[Deal, DealWorkingLogger](this, DealWorkingLogger)

    object scheduled_automagically extends BooleanField(this) {
        override def optional_? = true
    }

    object schedule_approved_partner extends BsonRecordField[Deal, DealPartnerApprovalLogger](this, DealPartnerApprovalLogger)
    object production_approved_partner extends BsonRecordField[Deal, DealPartnerApprovalLogger](this, DealPartnerApprovalLogger)
    object rejection_status extends BsonRecordField[Deal, DealPartnerRejectionLogger](this, DealPartnerRejectionLogger) {
        def check(parent: Deal) = this.get.processRejection(parent)
    }

    object designer_changes extends BsonRecordField[Deal, DealDesignerChangesLogger](this, DealDesignerChangesLogger)
    object editor_changes extends BsonRecordField[Deal, DealEditorChangesLogger](this, DealEditorChangesLogger)

    object deal_account_image extends S3ImageField(this) {
        // the file is stored under the contract id
        override def filePath = owner.salesforce_contract_id.toString
        override def optional_? = true
        override def displayName = "Logo da Conta"
    }

    object material_status extends EnumNameField(this, MaterialStatus) {
        override def optional_? = true
        override def displayName = "Status do Material"
    }

    object material_status_comment extends TextareaField(this, 1024) {
        override def optional_? = true
        override def textareaRows = 5
        override def textareaCols = 60
    }

    object same_design extends BooleanField(this, false) {
        override def optional_? = true
        override def displayName = "Mesma arte ?"
    }

    object contract_phase extends EnumNameField(this, PhaseEnum) {
        override def displayName = "Fase"
    }

    object contract_approved extends BooleanField(this, false) {
        override def toXHtml: NodeSeq =
            if (this.get == true) {
                <span>Sim</span>
            } else {
                <span>Não</span>
            }
    }

    object images extends BsonRecordListField[Deal, DealImage](this, DealImage) {
        override def optional_? = true
        override def displayName = "Opções de Compra"
        override def shouldDisplay_? = false

        def sort = {
            owner.images(this.get.sortBy( option => option.order.get))
        }

        def removeBlank() = owner.images(this.get.filter( image => !image.is_deleted.get && !image.image.get.isEmpty))
    }

    object title extends TextareaField(this, 255) {
        override def optional_? = true
        override def displayName = "Nome da Oferta"
        override def textareaRows = 3
        override def textareaCols = 60
    }

    object ultra_brief_description extends StringField(this, 36) {
        override def optional_? = true
        override def displayName = "UBD"
    }

    object email_subject extends StringField(this, 30) {
        override def optional_? = true
        override def displayName = "Assunto de Email"
    }

    object email_description extends StringField(this, 80) {
        override def optional_? = true
        override def displayName = "Descrição Email"
    }

    object short_description extends StringField(this, 150) {
        override def optional_? = true
        override def displayName = "Descrição Curta"
    }

    // aka Pesque Mais
    object short_title extends StringField(this, 130) {
        override def optional_? = true
        override def displayName = "Pesque Mais"
    }

    object mobile_sms_title extends StringField(this, 150) {
        override def optional_? = true
        override def displayName = "Descrição Celular/SMS"
    }

    object keywords extends StringField(this, 256) {
        override def optional_? = true
        override def displayName = "Palavras-chave"
    }

    object highlights extends RichTextField(this, 2048) {
        override def optional_? = true
        override def displayName = "Texto do Destaque"
        override def textareaRows = 10
        override def textareaCols = 60
    }

    object validity_message extends RichTextField(this, 512) {
        override def optional_? = true
        override def displayName = "Mensagem de Validade"
        override def textareaRows = 3
        override def textareaCols = 60
    }

    object fine_print extends RichTextField(this, 2048) {
        override def optional_? = true
        override def displayName = "Regulamento"
        override def textareaRows = 10
        override def textareaCols = 60
    }

    object partner_description extends RichTextField(this, 1024) {
        override def optional_? = true
        override def displayName = "Descrição do Parceiro"
        override def textareaRows = 6
        override def textareaCols = 60
    }

    object html_title extends StringField(this, 150) {
        override def optional_? = true
        override def displayName = "Título Html"
    }

    object sharing_message extends StringField(this, 255) {
        override def optional_? = true
        override def displayName = "Mensagem de Compartilhamento"
    }

    object instructions extends RichTextField(this, 512) {
        override def optional_? = true
        override def displayName = "Instruções"
        override def textareaRows = 2
        override def textareaCols = 50
    }
    // E-Commerce
    object ecommerce_title extends StringField(this, 256) {
        override def optional_? = false
        override def displayName = "Integração E-Commerce - Nome Produto"
    }

    object ecommerce_code extends StringField(this, 30) {
        override def optional_? = false
        override def displayName = "Integração E-Commerce - Código"
    }

    // lista de frases que precisam ser alteradas
    object replace_rules extends MongoCaseClassListField[Deal, ReplaceRule](this) {
        override def optional_? = true
    }

    object buying_options extends BsonRecordListField[Deal, BuyingOption](this, BuyingOption) {
        override def optional_? = true
        override def displayName = "Opções de Compra"
        override def shouldDisplay_? = false

        def sort = {
            owner.buying_options(this.get.sortBy( option => option.order.get))
        }
    }

    object deal_disclosure extends EnumNameField(this, DealDisclosure) {
        override def displayName = "Divulgação da oferta"
        override def optional_? = true
        override def defaultValue = DealDisclosure.Site_e_Aplicativo
    }

    object marketing_campaign extends StringField(this, 256) {
        override def optional_? = true
        override def displayName = "Campanha de Marketing"
    }

    object deal_city extends StringField(this, 256) { override def optional_? = true }

    object deal_city_id extends StringField(this, 256) { override def optional_? = true
        override def displayName = "Id do Objeto Cidade da Oferta no Salesforce"}

    object deal_format extends StringField(this, 256) { override def optional_? = true }

    object contract_approval_date extends PUDateField(this, true, "Data de Aprovação do Contrato")

    object estimated_publishing_date extends PUDateField(this, true, "Data Prevista para Publicação da Oferta")

    object estimated_expiration_date extends PUDateField(this, true, "Data Prevista para Expiração da Oferta")

    object sales_forecast extends EnumNameField(this, SalesForecastEnum) {
        override def optional_? = true
        override def displayName = "Expectativa de Vendas"
    }

    object sales_forecast_number extends IntField(this) {
        override def optional_? = true
        override def displayName = "Expectativa de Vendas (numérico)"
    }

    object booking_deadline extends PUDateField(this, true, "Prazo de Agendamento")

    object legacy_data extends BsonRecordField[Deal, LegacyData](this, LegacyData)

    object branches extends BsonRecordListField[Deal, DealAccount](this, DealAccount) {
        override def optional_? = true
        override def displayName = "Filiais"
    }

    object public extends BooleanField(this, false) {
        override def optional_? = true
        override def displayName = "Publicado"
    }

    object sold_out extends BooleanField(this, false) {
        override def optional_? = true
        override def displayName = "Esgotado"
    }

    object send_emails extends BooleanField(this) {
        override def optional_? = true
        override def displayName = "Enviar emails ?"
    }

    object cpf_required extends BooleanField(this, false) {
        override def optional_? = true
        override def displayName = "CPF obrigatório ?"
    }

    object booking_required extends BooleanField(this, false) {
        override def optional_? = true
        override def displayName = "Agendamento obrigatório ?"
    }

    object pre_booking_required extends BooleanField(this, false) {
        override def optional_? = true
        override def displayName = "Pré-agendamento somente habilitado ?"
    }

    object pre_booking_mandatory extends BooleanField(this, false) {
        override def optional_? = true
        override def displayName = "Pré-agendamento obrigatório ?"
    }

    object monthly_installment extends IntField(this, 1) {
        override def optional_? = true
        override def displayName = "Parcelamento s/ juros (meses)"
    }

    object payment_terms extends StringField(this, 256) {
        override def optional_? = true
        override def displayName = "Condições de Pagamento"
    }

    object payment_terms_sap extends StringField(this, 256) {
        override def optional_? = true
    }

    object multiple_deal_type extends StringField(this, 256) {
        override def optional_? = true
    }

    object gift_allowed extends BooleanField(this) {
        override def optional_? = true
        override def defaultValue = true
    }

    object coupon_printing_required extends StringField(this, 256) {
        override def optional_? = true
    }

    object automatic_promocode extends StringField(this, 256) {
        override def optional_? = true
    }

    object promocode extends BsonRecordField[Deal, Promocode](this, Promocode)

    object mobile_recharge extends BooleanField(this) {
        override def optional_? = true
    }

    object mobile_recharge_operator extends StringField(this, 100) {
        override def optional_? = true
    }

    object showCartConfirmation extends BooleanField(this, false) {
        override def optional_? = true
        override def displayName = "Mostrar modal de confirmação no carrinho ?"
    }

    object cartConfirmationText extends RichTextField[Deal](this, 2048) {
        override def optional_? = true
        override def displayName = "Texto de confirmação de compra"
        override def textareaRows = 10
        override def textareaCols = 60
    }

    object webview_cart extends BooleanField(this, false) {
        override def optional_? = true
        override def displayName = "Oferta deve mandar para webview no mobile?"
    }

    object only_pagseguro extends BooleanField(this, false) {
        override def optional_? = true
        override def displayName = "Pagamento com 3d Secure"
    }

    object low_sales_partner extends BooleanField(this, false) {
        override def optional_? = true
        override def displayName = "Parceiro com baixo volume de vendas"
    }

    object comprehensive_partner extends BooleanField(this, false) {
        override def optional_? = true
        override def displayName = "Parceiro abrangente"
    }

    object sold_units extends IntField(this, 0) {
        override def optional_? = true
        override def displayName = "Unidades Vendidas"
    }

    object sold_units_by_contract extends IntField(this, 0) {
        override def optional_? = true
        override def displayName = "Unidades Vendidas Por Contrato"
    }

    object destination extends StringField(this, 256) {
        override def optional_? = true
        override def displayName = "Destino"
    }

    object always_on extends BooleanField(this) {
        override def optional_? = true
        override def displayName = "Clube de Ofertas"
    }

    object one_year_promotion extends BooleanField(this) {
        override def optional_? = true
        override def displayName = "Oferta de aniversário"
    }

    object sonar extends BooleanField(this) {
        override def optional_? = true
        override def displayName = "Modelo Sonar"
    }

    object sameDatesAllOptions extends BooleanField(this, false) {
        override def optional_? = false
        override def displayName = "Mesmos dados de funcionamento para todas opções"
    }
    object phoenix_type extends StringField(this, 256) { override def optional_? = true }
    object phoenix_category extends StringField(this, 256) { override def optional_? = true }
    object phoenix_subcategory extends StringField(this, 256) { override def optional_? = true }

    object foursquare_data extends BsonRecordField[Deal, FoursquareData](this, FoursquareData)

    object symbolic_deal extends BooleanField(this) {
        override def optional_? = true
        override def displayName = "Oferta transacional"
    }

    object current_canonical_url extends StringField(this, 256) {
        override def optional_? = true
    }

    object canonical_url extends StringField(this, 256) with LifecycleCallbacks {

        override def optional_? = true
        override def displayName = "URL canonica"
        override def shouldDisplay_? = false

        override def beforeSave = {
            if(this.get.isEmpty && owner.editor.get.done.get) {
                setUrl
            }
            super.beforeSave
        }

        def setUrl(): Unit = {
            if(owner.canonical_url.is.isEmpty) {
                this.set(createCanonicalUrl)
                owner.account.get.canonical_url.setUrl(owner.deal_id.get.toString)
            }
        }

        private def createCanonicalUrl: String = {
            val pageId = getPageIdByCity(owner.deal_city.valueBox).getOrElse("sao-paulo-so")
            "http://www.offers.example/%s/%s/%s".format(pageId, owner.account.get.formatted_url.get, owner.formatted_url.get)
        }

        private def getPageIdByCity(city_name: Option[String]): Option[String] = {
            city_name match {
                case None => None
                case Some(cityName) =>
                    val page = Page.findPageByCity(cityName)
                    if(page.nonEmpty) Some(page.get.pageId.value) else getPageIdByDealId(Some(owner.deal_id.get.toString))
            }
        }

        // falls back to the page of the deal's first (permanent) scheduling
        private def getPageIdByDealId(deal_id: Option[String]): Option[String] = {
            deal_id match {
                case None => None
                case Some(dealId) =>
                    val firstScheduling = Scheduling.findFirstByDealId(dealId)
                    if(firstScheduling.isDefined) firstScheduling.get.page.valueBox.toOption
                    else {
                        val firstPermanentScheduling = PermanentScheduling.findFirstByDealId(dealId)
                        if(firstPermanentScheduling.nonEmpty) firstPermanentScheduling.get.page.valueBox.toOption
                        else None
                    }
            }
        }
    }

    object formatted_url extends StringField(this, 50) with LifecycleCallbacks {

        override def optional_? = true
        override def displayName = "URL formatada"
        override def shouldDisplay_? = false

        override def beforeSave = {
            if(this.get.isEmpty && owner.editor.get.done.get) {
                setUrl
            }
            super.beforeSave
        }

        def setUrl(): Unit = {
            if(owner.formatted_url.is.isEmpty) {
                this.set(newSlug(""))
            }
        }

        // appends a random suffix until no other deal uses the slug
        @scala.annotation.tailrec
        private def newSlug(random: String): String = {
            val slug = owner.short_description.get.toSlug(addSalt = false, maxLength = 50) + random

            if (!Deal.where(_.deal_id neqs owner.deal_id.is).and(_.formatted_url eqs slug).exists()) slug
            else newSlug(PUStringUtil.alphaRandom(4))
        }
    }

    object shortened_url extends StringField(this, 50) with LifecycleCallbacks with Loggable {

        override def optional_? = true

        override def beforeSave = {
            if(this.get.isEmpty) {
                setUrl
            }
            super.beforeSave
        }

        def setUrl(): Unit = {
            if(owner.shortened_url.is.isEmpty && !owner.canonical_url.is.isEmpty) {
                this.set({
                    try {
                        val response = ShortenUrlClient.shorten(owner.canonical_url.is)
                        if (response.status_code == 200) response.data.url else ""
                    } catch {
                        case e: Exception => {
                            logger.error("Erro ao encurtar url "+ owner.canonical_url.is, e)
                            ""
                        }
                    }
                })
            }
        }
    }

    object parent_deal_id extends StringField(this, 256) { override def optional_? = true }

    object parent_version extends IntField(this) { override def optional_? = true }

    object is_republishing_parent extends BooleanField(this) { override def optional_? = true }

    def republish: Deal = {
        val parentId = deal_id.get.toString
        val parentVersion = version.get

        is_republishing_parent(true).save

        val copy = Deal.makeCopy(this)

        copy.id.clear
        copy.deal_id.clear
        copy.version.clear

        // clear workings
        copy.planner.clear
        copy.editor.clear
        copy.designer.clear

        // clear approvals
        copy.schedule_approved_partner.clear
        copy.production_approved_partner.clear

        // clear comments
        copy.editor_changes.clear
        copy.designer_changes.clear

        // clear schedulings
        copy.publishing_date.clear
        copy.expiration_date.clear
        copy.public.clear
        copy.sold_out.clear
        copy.sold_units.clear

        // clear legacy data
        copy.legacy_data.clear

        copy.id(ObjectId.get)
        copy.deal_id(ObjectId.get)

        // local data
        copy.parent_deal_id(parentId)
        copy.parent_version(parentVersion)
        copy.is_republishing_parent(false)

        // url data
        copy.formatted_url.clear
        copy.canonical_url.clear
        copy.shortened_url.clear

        // foursquare data
        copy.foursquare_data.clear

        // shared data
        copy.deal_city_id.clear

        val boList = copy.buying_options.valueBox.map(_.map { bo =>
            bo.price_split_id.clear
            bo.regular_sale_price.clear
            if(!isSplitByBranches) bo.location_id.clear
            bo
        })

        copy.buying_options(boList)

        copy.save

        copy
    }

    // Helpers
    def isRepublishingParentCandidate = isPublishedOnLegacy(contract_phase.get) && legacy_data.valueBox.isDefined && legacy_data.get.unified_discount_id.get > 0
    def isRepublishingParent = is_republishing_parent.get

    def isRepublishingChild = parent_deal_id.valueBox.isDefined
    def isFallen = {
        def isRejected = production_approved_partner.get.isRejected || schedule_approved_partner.get.isRejected
        def hasSchedulings: Boolean = Scheduling.existsForDeal(deal_id.get.toString)
        isRejected && !hasSchedulings
    }

    def isSplit = !"Não tem".equalsIgnoreCase(multiple_deal_type.get.toString)
    def isSplitByBranches = "Por filial".equalsIgnoreCase(multiple_deal_type.get.toString)

    def isSyncCandidate = !legacy_data.get.unified_discount_id.valueBox.isDefined
    def canUpdateBuyingOptions = legacy_data.get.unified_discount_id.valueBox.isEmpty
    def isPublished = legacy_data.get.unified_discount_id.valueBox.isDefined
    def isPublic = public.get
    def isPublishNowCandidate = isPublished && !publishing_date.valueBox.isEmpty && new DateMidnight(publishing_date.get).isAfter(new DateMidnight().toUTCDateMidnight)
    def isSoldOutNowCandidate = isPublished && !publishing_date.valueBox.isEmpty && new DateMidnight(publishing_date.get).compareTo(new DateMidnight().toUTCDateMidnight) <= 0 && !expiration_date.valueBox.isEmpty && new DateMidnight(expiration_date.get).isAfter(new DateMidnight().toUTCDateMidnight)

    def getImages(maxImages: Int): List[DealImage] = {
        var dealImages: List[DealImage] = images.get
        if(dealImages.length < maxImages) {
            for (n <- 0 until (maxImages - images.get.length)) {
                dealImages = dealImages.:+(DealImage.createRecord.salesforce_contract_id(salesforce_contract_id.get).city(deal_city.get))
            }
        }
        this.images(dealImages)
        images.get
    }

    override def save: Deal = {
        rejection_status.check(this)
        images.removeBlank
        buying_options.sort
        images.sort
        account.get.formatted_url.setUrl
        shortened_url.setUrl

        if (coupon.valueBox.isDefined) coupon.get.setTemplateMailingID

        tags.combineTags
        available_units.totalize

        super.save
    }

    def saveFoursquareData(specialId: String, campaignId: String) = {
        foursquare_data(FoursquareData.createRecord.special_id(specialId).campaign_id(campaignId)).update
        new Full(this)
    }

    def clearFoursquareData() = {
        foursquare_data.clear
        this.update
        new Full(this)
    }

    def getContract = Box(Contract.where(_.salesforce_id eqs salesforce_contract_id.toString).fetch())

    def getDealImage: Box[String] =
        images.get match {
            case List() => Empty
            case dealImages => Full(dealImages.head.image.get.toString)
        }

    def getPublishStatus: PublishStatusValue =
        (publishing_date.toDateMidnightBox, expiration_date.toDateMidnightBox) match {
            case (Full(p), Full(e)) if p.isAfter(e) => PublishStatusEnum.Undefined
            case (Full(p), Full(e)) if p isAfter helpers.today => Pending
            case (Full(p), Full(e)) if helpers.today.isBetween(p, e) => Publishing
            case (Full(p), Full(e)) => Expired
            case _ => PublishStatusEnum.Undefined
        }

    def isMaterialStatusOk: Boolean = material_status.get.equals(MaterialStatus.MaterialOk)
    def isOnDraftPhase: Boolean = isDraft(contract_phase.get)
    def isOnApprovedPhase: Boolean = isAvailable(contract_phase.get)

    def logWorkDoneByRole = {
        User.currentUser match {
            case Full(user) => user.role.get match {
                case "Planejamento" => planner.get.log
                case "Design" | "DesignerJr" =>
                    if (designer_changes.get.shouldLog) designer_changes.get.log else designer.get.log
                case "Redacao" | "EditorJr" =>
                    if (editor_changes.get.shouldLog) editor_changes.get.log else editor.get.log
                case "Atendimento" =>
                    schedule_approved_partner.get.log; production_approved_partner.get.log
                case _ => this
            }
            case _ => this
        }
    }

    def shouldBeDraft: Boolean = isOnDraftPhase

    def shouldBeScheduling: Boolean = isOnApprovedPhase

    def shouldBeScheduleWaitingForApproval: Boolean = shouldBeScheduling && planner.get.done.get

    def shouldBeProduction: Boolean = shouldBeScheduleWaitingForApproval && schedule_approved_partner.get.done.get

    def shouldBeProductWaitingForApproval: Boolean = shouldBeProduction && designer.get.done.get && editor.get.done.get

    def shouldBeDone: Boolean = shouldBeProductWaitingForApproval && production_approved_partner.get.done.get

    def publish(value: Boolean): Box[Deal] = {
        public(value)

        LegacyDealManager.publish(this, Scheduling.findByDeal(deal_id.toString)) match {
            case Full(data) => {
                legacy_data(data)
                formatted_url.setUrl
                canonical_url.setUrl
                shortened_url.setUrl
                this.save
                Full(this)
            }
            case failure: Failure => failure
            case _ => Empty
        }
    }
}

object Deal extends Deal with DealMetaRecord {
    override def collectionName = "deals_latest"
    override def history = Full(DealHistory)
}
