-- Tables of db.sqlserver that the code reads and writes (MailingList, legacy/Regions, Users,
-- Partner reviews), in SQL Server's types.
CREATE TABLE IF NOT EXISTS Region (RegionID bigint, Name varchar(100), UrlFormattedName varchar(100),
  Latitude float, Longitude float, SortOrder int, ChannelID int);
CREATE TABLE IF NOT EXISTS MailingList (MailingListID bigint, RegionID bigint, RegisterDefault bit);
CREATE TABLE IF NOT EXISTS MailingList_UserAccount (UserAccountID bigint, MailingListID bigint, DateAdded datetime,
  IsActive bit);
CREATE TABLE IF NOT EXISTS UserAccountFacebookConnect (FacebookUserID bigint, UserAccountID bigint);
CREATE TABLE IF NOT EXISTS Company (CompanyID bigint, SalesforceID varchar(50));
CREATE TABLE IF NOT EXISTS DiscountInfo (DiscountInfoID bigint, CompanyID bigint);
CREATE TABLE IF NOT EXISTS DiscountDate (DiscountID bigint, DiscountInfoID bigint);
CREATE TABLE IF NOT EXISTS Cupon (CuponID bigint, DiscountID bigint, RecipientName varchar(100));
CREATE TABLE IF NOT EXISTS CouponEvaluation (CuponID bigint, Evaluation int, Details varchar(2048), DateCreated datetime);
