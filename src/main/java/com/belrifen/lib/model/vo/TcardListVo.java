package com.belrifen.lib.model.vo;

import java.util.Map;

/**
 * Transit card list: each body entry carries one card's fields as the server names them.
 */
public class TcardListVo extends BaseVo<Map<String, String>> {
}
