-- Table of db.marketing that util/Marketing reads. IsActive is a tinyint: the query compares it
-- with '1', which SQL Server converts for a bit but H2 does not compare with its boolean.
CREATE TABLE IF NOT EXISTS PromotionalCode (Code varchar(50), IsPercentualDiscount bit, PercentualDiscountValue float,
  IsValueDiscount bit, ValueDiscount float, IsActive tinyint, StartDate datetime, EndDate datetime);
