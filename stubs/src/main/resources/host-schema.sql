-- Stand-in for the server's own table of when each table was last collected for each device.
CREATE TABLE IF NOT EXISTS collection_status (
  DeviceId INT NOT NULL,
  tableName VARCHAR(64) NOT NULL,
  lastCollected TIMESTAMP NOT NULL,
  PRIMARY KEY (DeviceId, tableName)
);
