-- Table of db.tracking that rest/tracking/Tracking writes.
CREATE TABLE IF NOT EXISTS TrackingEvent (Event varchar(50),
  "On" varchar(255), Action varchar(50), "Value" varchar(255), Tatoo varchar(50), UserAccountId int,
  TestVersion varchar(50), TestVersion2 varchar(50), Page varchar(255), UtmSource varchar(100), Channel varchar(50),
  "When" datetime);
