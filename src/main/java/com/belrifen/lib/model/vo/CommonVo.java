/*
 * Reply type whose body entries are plain strings, with no structure.
 */
package com.belrifen.lib.model.vo;

public class CommonVo extends BaseVo<String> {
}
