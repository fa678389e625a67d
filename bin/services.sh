#!/usr/bin/env bash
# 安装(缺失时)并在本机启动 MariaDB 与 Redis, 创建网关使用的数据库与用户 (需 root)
set -e
if ! command -v mariadbd >/dev/null || ! command -v redis-server >/dev/null; then
  apt-get update -q
  DEBIAN_FRONTEND=noninteractive apt-get install -y -q mariadb-server redis-server fonts-dejavu-core
fi
redis-cli ping >/dev/null 2>&1 || redis-server --daemonize yes --bind 127.0.0.1 --dir /tmp
if ! mysqladmin ping >/dev/null 2>&1; then
  mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
  (mysqld_safe --bind-address=127.0.0.1 >/dev/null 2>&1 &)
  for i in $(seq 60); do mysqladmin ping >/dev/null 2>&1 && break; sleep 1; done
fi
mysql -e "CREATE DATABASE IF NOT EXISTS fast DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'fast'@'localhost' IDENTIFIED BY 'fast';
CREATE USER IF NOT EXISTS 'fast'@'127.0.0.1' IDENTIFIED BY 'fast';
GRANT ALL ON fast.* TO 'fast'@'localhost'; GRANT ALL ON fast.* TO 'fast'@'127.0.0.1';"
