-- Tables of db.emaildelivery2 that narnia/RelatedDeals reads.
CREATE TABLE IF NOT EXISTS nar_click_association (ClickAssociationId bigint, DealId varchar(24),
  CreateDate datetime);
CREATE TABLE IF NOT EXISTS nar_related_clicked_deal (ClickAssociationId bigint, RelatedDealId varchar(24),
  TrustRate float);
