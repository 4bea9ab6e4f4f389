-- Table of db.pu_purchase that user/Purchases reads.
CREATE TABLE IF NOT EXISTS Purchase (UserAccountId bigint, RegionId bigint);
