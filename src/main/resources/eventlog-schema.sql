CREATE TABLE IF NOT EXISTS win_event_log_main (
  DeviceId INT NOT NULL,
  Time BIGINT,
  recNum BIGINT,
  logName VARCHAR(255),
  eventId BIGINT,
  eventType VARCHAR(32),
  eventSource VARCHAR(255),
  eventUser VARCHAR(255),
  eventMsg TEXT,
  timeGenerated BIGINT,
  timeWritten BIGINT
);

CREATE TABLE IF NOT EXISTS win_event_log_sources (
  logName VARCHAR(255) NOT NULL,
  eventSource VARCHAR(255) NOT NULL,
  eventId BIGINT NOT NULL,
  eventType VARCHAR(32) NOT NULL,
  sourceDescription TEXT,
  eventCount BIGINT,
  PRIMARY KEY (logName, eventSource, eventId, eventType)
);
