package com.x8k.ddlife.user;

/**
 * 用户信息节点 (UserBean.userInfo); 资料字段都在 UserBean 的静态变量里.
 */
public class UserInfo {
}
