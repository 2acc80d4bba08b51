package com.brarovan.dxsp.bean;

/**
 * A review of a teacher. The reservation record screen and its adapter only declare a list of
 * these (evalTeacherList); nothing fills or reads it.
 */
public class EvalTeacherEntity {
}
