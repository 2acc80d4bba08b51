package com.brarovan.dxsp.database.entity;

import org.xutils.db.annotation.Table;

/**
 * 系统通知 as the My tab reads them: the same stored notices (same table) as SystemNoticeDb.
 */
@Table(name = "system_notice")
public class SystemNotice extends SystemNoticeDb {
}
