package com.norraFen.ShouShouTiZhiChen.domain;

/**
 * One row of a student's weighing history: the same fields as a user's history row.
 */
public class StudentHistoryInfo extends UserHistoryInfo {
}
