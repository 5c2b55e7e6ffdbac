/*
 * Reply type whose body entries are UpdateCardIssuerBody card-issuer signature replies.
 */
package com.belrifen.lib.model.vo;

import com.belrifen.lib.model.body.UpdateCardIssuerBody;

public class UpdateCardIssuerVo extends BaseVo<UpdateCardIssuerBody> {
}
